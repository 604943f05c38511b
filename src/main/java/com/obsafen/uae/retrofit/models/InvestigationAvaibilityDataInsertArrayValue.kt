/*
 * One insert row: non-null id; investigation_id and organization_id may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataInsertArrayValue (
    val id: Int,
    val investigation_id: Int?,
    val organization_id: Int?
)
