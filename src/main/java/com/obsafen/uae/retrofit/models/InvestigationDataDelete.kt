/*
 * Pairs a nullable array of investigation delete rows with nullable MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationDataDelete (
    val data: Array<InvestigationDataDeleteArrayValue>?,
    val meta: MetaData?
)
