/*
 * Bundles required insert, update and delete parts, each typed with the IndicationArticleValue
 * classes.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleValueModel(
        val insert: IndicationArticleValueDataInsert,
        val update: IndicationArticleValueDataUpdate,
        val delete: IndicationArticleValueDataDelete
)
