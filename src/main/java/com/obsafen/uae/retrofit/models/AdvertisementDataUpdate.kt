/*
 * Pairs optional update entries with MetaData; equality compares the array by reference.
 */
package com.obsafen.uae.retrofit.models

data class AdvertisementDataUpdate(
    val data: Array<AdvertisementDataUpdateArrayValue>?,
    val meta: MetaData?
)
