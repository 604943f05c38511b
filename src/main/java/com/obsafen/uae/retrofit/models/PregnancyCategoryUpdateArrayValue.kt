/*
 * Holds one entry's numeric id, name and description as immutable values.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryUpdateArrayValue(
    val id: Int,
    val name: String,
    val description: String,
)
