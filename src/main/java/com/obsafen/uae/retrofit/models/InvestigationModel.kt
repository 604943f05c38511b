/*
 * Groups the insert, update and delete payloads; none of the three may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationModel(val insert : InvestigationDataInsert,
                              val update : InvestigationDataUpdate,
                              val delete : InvestigationDataDelete)
