/*
 * One update record: the Int id is never null, but name and url may be.
 */
package com.obsafen.uae.retrofit.models

data class indicationArticleDataUpdateArrayValue(
    val id: Int,
    val name: String?,
    val url: String?
)
