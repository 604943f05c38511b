/*
 * Pairs a nullable array of insert rows with nullable MetaData alongside.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataInsert (
    val data: Array<InvestigationAvaibilityDataInsertArrayValue>?,
    val meta: MetaData?
)
