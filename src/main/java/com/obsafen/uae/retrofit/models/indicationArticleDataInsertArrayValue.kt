/*
 * One record with a non-null Int id, while name and url may be null.
 */
package com.obsafen.uae.retrofit.models

data class indicationArticleDataInsertArrayValue(
    val id: Int,
    val name: String?,
    val url: String?
)
