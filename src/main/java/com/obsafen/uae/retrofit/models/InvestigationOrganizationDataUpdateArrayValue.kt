/*
 * Holds one organization entry with an integer id, an optional name and phone, and a required
 * address.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationDataUpdateArrayValue (
    val id: Int,
    val name: String?,
    val phone: String?,
    val address: String,
)
