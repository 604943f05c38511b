/*
 * Holds a nullable array of insert rows next to a nullable MetaData value, so callers must handle
 * both being absent.
 */
package com.obsafen.uae.retrofit.models

data class HerbalBrandDataInsert(
        val data: Array<HerbalBrandDataInsertArrayValue>?,
        val meta: MetaData?
)
