/*
 * Pairs a nullable array of update rows with nullable metadata, shaped like the insert wrapper.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleIdDataUpdate(
    val data: Array<IndicationArticleIdDataUpdateArrayValue>?,
    val meta: MetaData?
)
