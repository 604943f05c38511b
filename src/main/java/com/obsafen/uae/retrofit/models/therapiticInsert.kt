/*
 * Bundles an array of therapiticInsertArrayValue items with one MetaData value.
 */
package com.obsafen.uae.retrofit.models

data class therapiticInsert(
    val data: Array<therapiticInsertArrayValue>,
    val meta: MetaData
)
