/*
 * Bundles an array of jobCategoryDeleteArrayValue items with one MetaData value.
 */
package com.obsafen.uae.retrofit.models

data class jobCategoryDelete(
    val data: Array<jobCategoryDeleteArrayValue>,
    val meta: MetaData
)
