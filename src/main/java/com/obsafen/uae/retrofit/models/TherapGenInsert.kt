/*
 * Holds insert rows together with their metadata, and both fields are declared non-null.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenInsert(
    val data: Array<TherapGenInsertArrayValue>,
    val meta: MetaData
)
