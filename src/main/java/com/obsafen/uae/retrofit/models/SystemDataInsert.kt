/*
 * Wraps a nullable array of system insert entries and optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SystemDataInsert (
    val data: Array<SystemDataInsertArrayValue>?,
    val meta: MetaData?
)
