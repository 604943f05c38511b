/*
 * Pairs an optional array of deletion entries with optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyDataDelete(
    val data: Array<SpecialtyDataDeleteArrayValue>?,
val meta: MetaData?
                           )
