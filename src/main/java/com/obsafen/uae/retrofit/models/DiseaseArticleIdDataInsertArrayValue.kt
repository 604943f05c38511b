/*
 * One entry with a required integer disease_id and a nullable category id and name.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdDataInsertArrayValue(
    val disease_id: Int,
    val disease_category_id: Int?,
    val disease_name: String?)
