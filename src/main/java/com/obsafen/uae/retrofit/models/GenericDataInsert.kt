/*
 * Pairs an array of generic insert records with metadata; either may be null.
 */
package com.obsafen.uae.retrofit.models

data class GenericDataInsert(
    val data: Array<GenericDataInsertArrayValue>?,
    val meta: MetaData?
)
