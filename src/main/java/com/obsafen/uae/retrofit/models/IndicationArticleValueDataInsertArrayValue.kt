/*
 * Holds one row: a required id, an optional disease_id, and optional key, value and order strings.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleValueDataInsertArrayValue(
    val id: Int,
    val disease_id:Int?,
    val key: String?,
    val value: String?,
    val order: String?
)
