/*
 * Bundles insert, update and delete parts, none of them nullable.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddModel(
    val insert: PlusAddDataInsert,
    val update: PlusAddDataUpdate,
    val delete: PlusAddDataDelete
)
