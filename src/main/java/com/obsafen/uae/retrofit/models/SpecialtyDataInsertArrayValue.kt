/*
 * Holds one inserted specialty as its numeric id and text.
 */
package com.obsafen.uae.retrofit.models

data class SpecialtyDataInsertArrayValue(
    val id: Int,
    val specialty: String
)
