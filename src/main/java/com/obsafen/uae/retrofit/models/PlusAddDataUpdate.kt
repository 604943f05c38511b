/*
 * Pairs a nullable array of update entries with nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddDataUpdate(
    val data: Array<PlusAddDataUpdateArrayValue>?,
    val meta: MetaData?
)
