/*
 * One system insert entry, holding an id, a name and a parent id.
 */
package com.obsafen.uae.retrofit.models

data class SystemDataInsertArrayValue (
    val id: Int ,
    val name: String,
    val parent_id: Int
    )
