/*
 * One update row with the same two required integer ids as an insert row.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataUpdateArrayValue(
    val generic_id: Int,
    val indication_id: Int
)
