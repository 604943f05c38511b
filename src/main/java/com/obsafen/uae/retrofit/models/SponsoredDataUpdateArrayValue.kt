/*
 * One updated entry, pairing a brand id with a generic id.
 */
package com.obsafen.uae.retrofit.models

data class SponsoredDataUpdateArrayValue (
    val brand_id: Int ,
    val generic_id: Int
)
