/*
 * Pairs an optional array of deleted bookmark entries with metadata.
 */
package com.obsafen.uae.retrofit.models

data class BookMarkListDataDelete(
    val data: Array<BookMarkListDataDeleteArrayValue>?,
    val meta: MetaData?
)
