/*
 * Pairs a nullable array of update rows with nullable MetaData alongside.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataUpdate (
    val data: Array<InvestigationAvaibilityDataUpdateArrayValue>?,
    val meta: MetaData?
)
