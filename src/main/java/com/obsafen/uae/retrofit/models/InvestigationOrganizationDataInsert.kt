/*
 * Pairs an optional array of organization entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationDataInsert( val data: Array<InvestigationOrganizationDataInsertArrayValue>?,
                                                val meta: MetaData?)
