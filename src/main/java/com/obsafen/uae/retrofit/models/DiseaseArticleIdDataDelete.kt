/*
 * Holds nullable DiseaseArticleIdDataDeleteArrayValue entries and nullable MetaData, matching the
 * company delete wrapper.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdDataDelete (
    val data: Array<DiseaseArticleIdDataDeleteArrayValue>?,
    val meta: MetaData?
)
