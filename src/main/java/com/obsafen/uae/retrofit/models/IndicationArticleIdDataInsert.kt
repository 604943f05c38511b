/*
 * Pairs a nullable array of id, indication and article rows with nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleIdDataInsert(
    val data: Array<IndicationArticleIdDataInsertArrayValue>?,
    val meta: MetaData?
)
