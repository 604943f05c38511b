/*
 * Holds delete rows together with their metadata, and both fields are declared non-null.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenDelete(
    val data: Array<TherapGenDeleteArrayValue>,
    val meta: MetaData)
