/*
 * Carries the update section as a nullable array of rows plus nullable metadata.
 */
package com.obsafen.uae.retrofit.models

data class GenericIndicationDataUpdate(
    val data: Array<GenericIndicationDataUpdateArrayValue>?,
    val meta: MetaData?

)
