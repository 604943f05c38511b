/*
 * Pairs an optional array of inserted specialty entries with optional metadata, like the delete
 * wrapper.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyDataInsert(
    val data:Array<SpecialtyDataInsertArrayValue>?,
    val meta: MetaData?
)
