/*
 * Pairs an optional array of delete entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationDataDelete( val data: Array<InvestigationOrganizationDataDeleteArrayValue>?,
                                                val meta: MetaData?)
