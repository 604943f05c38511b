/*
 * Holds an integer id, a name that is never null, and an integer systemic_class_id.
 */
package com.obsafen.uae.retrofit.models

data class therapiticInsertArrayValue(
    val id: Int,
    val name: String,
    val systemic_class_id: Int
)
