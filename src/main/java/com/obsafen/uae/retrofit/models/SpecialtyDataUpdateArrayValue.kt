/*
 * Holds one updated specialty, with the same fields as an inserted entry.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyDataUpdateArrayValue(
    val id: Int,
    val specialty: String
)
