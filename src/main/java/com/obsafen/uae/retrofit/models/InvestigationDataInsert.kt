/*
 * Pairs an optional array of id/name entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationDataInsert( val data: Array<InvestigationDataInsertArrayValue>?,
                                    val meta: MetaData?)
