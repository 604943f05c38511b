/*
 * Bundles an array of jobCategoryInsertArrayValue items with one MetaData value.
 */
package com.obsafen.uae.retrofit.models

data class jobCategoryInsert(
    val data: Array<jobCategoryInsertArrayValue>,
    val meta: MetaData
)
