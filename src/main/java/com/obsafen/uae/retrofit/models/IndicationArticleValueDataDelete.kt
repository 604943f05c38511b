/*
 * Pairs a nullable array of delete rows with nullable metadata; either may be absent.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleValueDataDelete(
    val data: Array<IndicationArticleValueDataDeleteArrayValue>?,
    val meta: MetaData?
)
