/*
 * Represents one update row with the same two integer ids as an insert row.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenUpdateArrayValue(
    val generic_id: Int,
    val therapitic_id: Int
)
