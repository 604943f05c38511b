/*
 * One insert row pairing a generic_id with an indication_id, both required integers.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataInsertArrayValue(
    val generic_id: Int,
    val indication_id: Int
)
