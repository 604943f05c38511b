/*
 * One insert entry, requiring an id, a name and a description.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryInsertArrayValue(
    val id: Int,
    val name: String,
    val description: String
)
