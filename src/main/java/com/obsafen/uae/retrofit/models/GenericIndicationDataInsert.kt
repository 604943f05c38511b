/*
 * Carries the insert section as a nullable array of rows plus nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataInsert(
    val data: Array<GenericIndicationDataInsertArrayValue>?,
    val meta: MetaData?

)
