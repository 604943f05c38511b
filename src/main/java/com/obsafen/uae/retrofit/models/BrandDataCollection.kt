package com.obsafen.uae.retrofit.models

/**
 * Data class to hold all the Brand data
 */
data class BrandDataCollection(
    val insert : brandDataInsert,
    val update : brandDataUpdate,
    val delete : brandDataDelete
)
