/*
 * Holds inserted ad entries with their paging metadata; either part may be null.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddDataInsert(
    val `data`: Array<PlusAddDataInsertArrayValue>?,
    val meta: MetaData?
)
