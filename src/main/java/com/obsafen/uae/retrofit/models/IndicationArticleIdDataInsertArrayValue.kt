/*
 * Holds one row: a required integer id, with optional indication text and article id.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleIdDataInsertArrayValue(
    val id: Int,
    val indication:String?,
    val article_id: Int?
)
