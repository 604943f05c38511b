/*
 * One update entry: ads_id is required, and every other field may be null.
 */
package com.obsafen.uae.retrofit.models

data class AdvertisementDataUpdateArrayValue(

    val ads_id: Int,
    val company_id: Int?,
    val generic_id: Int?,
    val name: String?,
    val type: Int?,
    val LDPI: String?,
    val MDPI: String?,
    val HDPI: String?,
    val XHDPI: String?,
    val url: String?,
    val occupation: String?,
)
