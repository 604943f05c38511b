/*
 * Carries the restriction delete section as a nullable array of rows plus nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class GenericRestictionDataDelete(
    val data: Array<GenericRestictionDataDeleteArrayValue>?,
    val meta: MetaData?

)
