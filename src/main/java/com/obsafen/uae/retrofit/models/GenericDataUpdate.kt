/*
 * Pairs an array of generic update records with metadata; either may be null.
 */
package com.obsafen.uae.retrofit.models

data class GenericDataUpdate(
    val data: Array<GenericDataUpdateArrayValue>?,
    val meta: MetaData?
)
