/*
 * Wraps a nullable array of insert entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SponsoredDataInsert (
    val data: Array<SponsoredDataInsertArrayValue>?,
    val meta: MetaData?
)
