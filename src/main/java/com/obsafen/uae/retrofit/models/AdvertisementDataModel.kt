/*
 * Groups the insert, update and delete sections, none of which may be null.
 */
package com.obsafen.uae.retrofit.models

data class AdvertisementDataModel(
    val insert:AdvertisementDataInsert,
    val update:AdvertisementDataUpdate,
    val delete:AdvertisementDataDelete
)
