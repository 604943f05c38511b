/*
 * Holds one item as an integer id with a name that is never null.
 */
package com.obsafen.uae.retrofit.models

data class jobCategoryInsertArrayValue(
    val id: Int,
    val name: String
)
