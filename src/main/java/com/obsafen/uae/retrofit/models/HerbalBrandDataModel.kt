/*
 * Groups the insert, update and delete wrappers; all three are non-null, though their arrays and
 * meta may be null.
 */
package com.obsafen.uae.retrofit.models

data class HerbalBrandDataModel(
        val insert: HerbalBrandDataInsert,
        val update: HerbalBrandDataUpdate,
        val delete: HerbalBrandDataDelete
)
