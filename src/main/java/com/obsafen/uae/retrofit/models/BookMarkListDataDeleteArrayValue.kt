/*
 * One deleted bookmark: numeric id, nullable item type and item id strings.
 */
package com.obsafen.uae.retrofit.models

data class BookMarkListDataDeleteArrayValue(
    val id: Int,
    val item_type: String ?,
    val item_id: String ?
)
