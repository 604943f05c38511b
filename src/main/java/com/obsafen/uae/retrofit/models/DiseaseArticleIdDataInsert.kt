/*
 * Pairs a nullable array of DiseaseArticleIdDataInsertArrayValue entries with nullable MetaData.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdDataInsert(
    val data: Array<DiseaseArticleIdDataInsertArrayValue>?,
    val meta: MetaData?)
