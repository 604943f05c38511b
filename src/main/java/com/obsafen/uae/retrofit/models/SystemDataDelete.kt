/*
 * Wraps a nullable array of system delete entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SystemDataDelete (
    val data: Array<SystemDataDeleteArrayValue>?,
    val meta: MetaData?
)
