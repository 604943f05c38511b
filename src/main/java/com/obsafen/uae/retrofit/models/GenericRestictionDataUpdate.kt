/*
 * Holds a nullable array of update rows next to a nullable MetaData value, so callers must handle
 * both being absent.
 */
package com.obsafen.uae.retrofit.models

data class GenericRestictionDataUpdate(
        val data: Array<GenericRestictionDataUpdateArrayValue>?,
        val meta: MetaData?
)
