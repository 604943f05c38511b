/*
 * Pairs a nullable array of indicationArticleDataDeleteArrayValue entries with nullable MetaData,
 * so either may be null.
 */
package com.obsafen.uae.retrofit.models

data class indicationArticleDataDelete(
    val data: Array<indicationArticleDataDeleteArrayValue>?,
    val meta: MetaData?)
