/*
 * Unlike PlusAddDataUpdate, both the entry array and the metadata are non-null.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryUpdate(
    val data: Array<PregnancyCategoryUpdateArrayValue>,
    val meta: MetaData
)
