/*
 * Groups non-null insert, update and delete parts for pregnancy categories.
 */
package com.obsafen.uae.retrofit.models

data class PregnancyCategoryData(
    val insert: PregnancyCategoryInsert,
    val update: PregnancyCategoryUpdate,
    val delete: PregnancyCategoryDelete
)
