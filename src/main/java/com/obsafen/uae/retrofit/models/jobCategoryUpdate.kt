/*
 * Bundles an array of jobCategoryUpdateArrayValue items with one MetaData value.
 */
package com.obsafen.uae.retrofit.models

data class jobCategoryUpdate(
    val data: Array<jobCategoryUpdateArrayValue>,
    val meta: MetaData
)
