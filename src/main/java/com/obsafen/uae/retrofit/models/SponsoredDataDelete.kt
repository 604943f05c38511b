/*
 * Wraps a nullable array of delete entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SponsoredDataDelete (
    val data: Array<SponsoredDataDeleteArrayValue>?,
    val meta: MetaData?
)
