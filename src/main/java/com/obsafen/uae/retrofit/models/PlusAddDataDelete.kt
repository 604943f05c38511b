/*
 * Holds deleted ad entries with their paging metadata; either part may be null.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddDataDelete(
    val data: Array<PlusAddDataDeleteArrayValue>?,
    val meta: MetaData?
)
