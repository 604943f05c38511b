/*
 * Pairs an optional array of insert entries with optional MetaData.
 */
package com.obsafen.uae.retrofit.models

data class AdvertisementDataInsert(
    val data: Array<AdvertisementDataInsertArrayValue>?,
    val meta: MetaData?
)
