/*
 * Immutable value holder; the data class gives equals, hashCode, copy and toString over all seven
 * fields.
 */
package com.obsafen.uae.db

data class PlusAddData(
    val ads_id: Int,
    val company_id: Int,
    val generic_id: Int,
    val name: String,
    val type: Int,
    val mediaUrl: String,
    val url: String
)
