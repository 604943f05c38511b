/*
 * Pairs a nullable array of delete rows with nullable MetaData; equality compares the array by
 * reference.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataDelete (
    val data: Array<InvestigationAvaibilityDataDeleteArrayValue>?,
    val meta: MetaData?
)
