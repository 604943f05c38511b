/*
 * Bundles the required insert, update and delete payloads for investigation organizations into one
 * object.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationModel (
    val insert: InvestigationOrganizationDataInsert,
    val update: InvestigationOrganizationDataUpdate,
    val delete: InvestigationOrganizationDataDelete,
)
