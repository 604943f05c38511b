/*
 * One update row: non-null id; investigation_id and organization_id may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataUpdateArrayValue (
    val id: Int,
    val investigation_id: Int?,
    val organization_id: Int?
)
