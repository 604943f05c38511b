/*
 * Bundles an array of therapiticDeleteArrayValue items with one MetaData value.
 */
package com.obsafen.uae.retrofit.models

data class therapiticDelete(
    val data: Array<therapiticDeleteArrayValue>,
    val meta: MetaData
)
