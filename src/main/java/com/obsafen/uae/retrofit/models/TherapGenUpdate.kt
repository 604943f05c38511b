/*
 * Holds update rows together with their metadata, and both fields are declared non-null.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenUpdate(
    val data: Array<TherapGenUpdateArrayValue>,
    val meta: MetaData
)
