/*
 * Wraps nullable internationGuideInsertArrayValue entries with nullable MetaData, so callers must
 * null-check both.
 */
package com.obsafen.uae.retrofit.models

data class internationGuideInsert(
    val data: Array<internationGuideInsertArrayValue>?,
    val meta: MetaData?)
