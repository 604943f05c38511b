/*
 * One insert row pairing an id with a generic_id, both non-null Int values.
 */
package com.obsafen.uae.retrofit.models

data class GenericRestictionDataInsertArrayValue(
        val id: Int,
        val generic_id: Int
)
