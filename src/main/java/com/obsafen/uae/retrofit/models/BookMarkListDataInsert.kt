/*
 * Pairs an optional array of inserted bookmark entries with metadata.
 */
package com.obsafen.uae.retrofit.models

data class BookMarkListDataInsert(
    val data: Array<BookMarkListDataInsertArrayValue>?,
    val meta: MetaData?
)
