/*
 * Carries the delete section as a nullable array of rows plus nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataDelete(
    val data: Array<GenericIndicationDataDeleteArrayValue>?,
    val meta: MetaData?

)
