/*
 * Wraps nullable internationGuideUpdateArrayValue entries and nullable MetaData, in the same shape
 * as the insert wrapper.
 */
package com.obsafen.uae.retrofit.models

data class internationGuideUpdate(
    val data: Array<internationGuideUpdateArrayValue>?,
    val meta: MetaData?
)
