/*
 * One update entry; only ads_id, company_id and type are non-null.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddDataUpdateArrayValue(
    val ads_id: Int,
    val company_id: Int,
    val generic_id: Int?,
    val name: String?,
    val type: Int,
    val media_url: String?,
    val url: String?
)
