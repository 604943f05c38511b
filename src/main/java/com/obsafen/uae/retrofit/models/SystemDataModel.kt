/*
 * Groups one insert, one update and one delete payload into a single object, with all three fields
 * declared non-null.
 */
package com.obsafen.uae.retrofit.models

data class SystemDataModel(
    val insert:SystemDataInsert,
    val update:SystemDataUpdate,
    val delete: SystemDataDelete
)
