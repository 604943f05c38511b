/*
 * Wraps a nullable array of internationGuideDeleteArrayValue entries with nullable MetaData.
 */
package com.obsafen.uae.retrofit.models

data class internationGuideDelete(
    val data: Array<internationGuideDeleteArrayValue>?,
    val meta: MetaData?)
