/*
 * Bundles the required jobCategoryInsert, jobCategoryUpdate and jobCategoryDelete values into one
 * object.
 */
package com.obsafen.uae.retrofit.models

data class JobCategoryDataCollection(
    val insert: jobCategoryInsert,
    val update: jobCategoryUpdate,
    val delete: jobCategoryDelete,
)
