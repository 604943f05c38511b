/*
 * One update entry carries a non-null company id, name and order, so every field must be present.
 */
package com.obsafen.uae.retrofit.models

data class CompanyDataUpdateArrayValue(
    val company_id: Int,
    val company_name: String,
    val company_order: Int
)
