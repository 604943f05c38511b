/*
 * Holds the insert, update and delete sections together; none may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibalityModel (
    val insert: InvestigationAvaibilityDataInsert,
    val update: InvestigationAvaibilityDataUpdate,
    val delete: InvestigationAvaibilityDataDelete
)
