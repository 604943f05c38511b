/*
 * Holds a delete response: an optional array of generic rows to delete plus optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class HerbalGenericDataDelete(
    val data:Array<HerbalGenericDataDeleteArrayValue>?,
    val meta:MetaData?,
)
