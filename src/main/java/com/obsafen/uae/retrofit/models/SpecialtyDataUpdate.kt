/*
 * Wraps an optional array of updated specialty entries with optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyDataUpdate(
    val data:Array<SpecialtyDataUpdateArrayValue>?,
    val meta: MetaData?)
