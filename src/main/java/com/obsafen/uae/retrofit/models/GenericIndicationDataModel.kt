/*
 * Groups the insert, update and delete sections, none of which may be null.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataModel(
    val insert: GenericIndicationDataInsert,
    val update: GenericIndicationDataUpdate,
    val delete: GenericIndicationDataDelete
)
