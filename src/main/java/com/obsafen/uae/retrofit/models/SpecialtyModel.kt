/*
 * Groups the insert, update and delete wrappers into one value.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyModel(
    val insert: SpecialtyDataInsert,
    val update: SpecialtyDataUpdate,
    val delete: SpecialtyDataDelete
)
