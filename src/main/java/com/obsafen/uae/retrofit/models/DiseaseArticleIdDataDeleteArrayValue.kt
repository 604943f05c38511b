package com.obsafen.uae.retrofit.models

/**
 * This is a helper data class for one deleted disease article entry returned by the api
 */
data class DiseaseArticleIdDataDeleteArrayValue(
    val id: Int,
    val table_name: String,
    val key1: String,
    val key2: String
)
