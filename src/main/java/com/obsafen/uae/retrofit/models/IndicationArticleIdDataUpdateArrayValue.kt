/*
 * Holds one update row: a required id, with optional indication text and article id.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleIdDataUpdateArrayValue(
    val id: Int,
    val indication:String?,
    val article_id: Int?
)
