/*
 * Pairs an optional array of organization update entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationDataUpdate( val data: Array<InvestigationOrganizationDataUpdateArrayValue>?,
                              val meta: MetaData?)
