/*
 * One delete row: id, table_name and two string keys, none nullable.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationAvaibilityDataDeleteArrayValue (
    val id: Int,
    val table_name: String,
    val key1: String,
    val key2: String
)
