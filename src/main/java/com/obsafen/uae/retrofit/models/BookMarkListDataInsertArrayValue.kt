/*
 * One inserted bookmark: numeric id, nullable item type and item id strings.
 */
package com.obsafen.uae.retrofit.models

data class BookMarkListDataInsertArrayValue(
    val id: Int,
    val item_type: String ?,
    val item_id: String ?
)
