/*
 * Wraps a nullable array of update entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SponsoredDataUpdate (
    val data: Array<SponsoredDataUpdateArrayValue>?,
    val meta: MetaData?
)
