/*
 * Bundles a job payload's insert, update and delete sets into one holder; none of the three may be
 * null.
 */
package com.obsafen.uae.retrofit.models

data class JobDataModel(
    val insert: JobDataInsert,
    val update: JobDataUpdate,
    val delete: JobDataDelete,
)
