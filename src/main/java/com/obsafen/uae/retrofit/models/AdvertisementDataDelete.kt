/*
 * Pairs an optional array of delete entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class AdvertisementDataDelete(
    val data: Array<AdvertisementDataDeleteArrayValue>?,
    val meta: MetaData?
)
