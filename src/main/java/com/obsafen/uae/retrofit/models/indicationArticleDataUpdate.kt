/*
 * Same shape as the insert wrapper, holding indicationArticleDataUpdateArrayValue rows and
 * MetaData, both nullable.
 */
package com.obsafen.uae.retrofit.models

data class indicationArticleDataUpdate(
    val data: Array<indicationArticleDataUpdateArrayValue>?,
    val meta: MetaData?)
