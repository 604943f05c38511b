/*
 * Bundles required, non-null insert, update and delete parts into one value.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdModel(
        val insert: DiseaseArticleIdDataInsert,
        val update: DiseaseArticleIdDataUpdate,
        val delete: DiseaseArticleIdDataDelete
)
