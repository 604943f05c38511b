/*
 * Pairs a non-null array of delete entries with non-null metadata.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryDelete(
    val data: Array<PregnancyCategoryDeleteArrayValue>,
    val meta: MetaData
)
