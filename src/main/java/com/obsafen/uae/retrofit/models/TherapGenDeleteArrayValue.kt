/*
 * Describes one deleted row by an integer id, a table name and two string keys.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenDeleteArrayValue(
    val id: Int,
    val table_name: String,
    val key1: String,
    val key2: String
)
