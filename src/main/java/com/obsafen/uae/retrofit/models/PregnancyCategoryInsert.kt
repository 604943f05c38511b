/*
 * Pairs a non-null array of insert entries with non-null metadata.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryInsert(
    val data: Array<PregnancyCategoryInsertArrayValue>,
    val meta: MetaData
)
