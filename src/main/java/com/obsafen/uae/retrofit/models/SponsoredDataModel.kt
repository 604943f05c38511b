/*
 * Groups the insert, update and delete sets, each declared non-null.
 */
package com.obsafen.uae.retrofit.models

data class SponsoredDataModel (
    val insert: SponsoredDataInsert,
    val update: SponsoredDataUpdate,
    val delete: SponsoredDataDelete
)
