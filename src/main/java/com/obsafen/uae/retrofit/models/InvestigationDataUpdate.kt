/*
 * Pairs an optional array of id/name entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationDataUpdate( val data: Array<InvestigationDataUpdateArrayValue>?,
                                  val meta: MetaData?)
