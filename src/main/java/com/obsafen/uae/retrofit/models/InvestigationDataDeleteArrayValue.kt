/*
 * One investigation delete row: id, table_name and two string keys, none nullable.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationDataDeleteArrayValue (
    val id: Int,
    val table_name: String,
    val key1: String,
    val key2: String
)
