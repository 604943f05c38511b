/*
 * Combines insert and delete bookmark results, both non-null, though their inner fields may be
 * null.
 */
package com.obsafen.uae.retrofit.models

data class BookMarkListModel (val insert: BookMarkListDataInsert, val delete: BookMarkListDataDelete)
