/*
 * Has the same three fields as the insert entry: a required disease_id and a nullable category and
 * name.
 */
package com.obsafen.uae.retrofit.models

data class DiseaseArticleIdDataUpdateArrayValue(
    val disease_id: Int,
    val disease_category_id: Int?,
    val disease_name: String?)
