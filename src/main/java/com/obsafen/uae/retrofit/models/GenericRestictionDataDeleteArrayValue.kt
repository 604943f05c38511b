/*
 * One restriction delete row, where id, table_name and key1 are required and key2 may be null.
 */
package com.obsafen.uae.retrofit.models

data class GenericRestictionDataDeleteArrayValue(
    val id: Int,
    val table_name: String,
    val key1: Int,
    val key2: Int?
)
