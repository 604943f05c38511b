/*
 * Holds a nullable array of delete rows next to a nullable MetaData value, so callers must handle
 * both being absent.
 */
package com.obsafen.uae.retrofit.models

data class HerbalBrandDataDelete(
        val data: Array<HerbalBrandDataDeleteArrayValue>?,
        val meta: MetaData?
)
