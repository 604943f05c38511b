/*
 * Pairs a nullable array of value-insert rows with nullable metadata; either may be absent.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleValueDataInsert(
    val data: Array<IndicationArticleValueDataInsertArrayValue>?,
    val meta: MetaData?
)
