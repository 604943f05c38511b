/*
 * Holds one item as an integer id plus a name and url, either of which may be null.
 */
package com.obsafen.uae.retrofit.models

data class internationGuideUpdateArrayValue(
    val id: Int,
    val name: String?,
    val url: String?
)
