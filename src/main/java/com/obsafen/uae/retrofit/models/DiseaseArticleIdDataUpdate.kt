/*
 * Pairs a nullable array of DiseaseArticleIdDataUpdateArrayValue entries with nullable MetaData,
 * the same shape as the insert class.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdDataUpdate(
    val data: Array<DiseaseArticleIdDataUpdateArrayValue>?,
    val meta: MetaData?)
