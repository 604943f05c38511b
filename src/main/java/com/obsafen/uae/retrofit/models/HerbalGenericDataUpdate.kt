/*
 * Holds an optional array of updated rows plus optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class HerbalGenericDataUpdate(val data: Array<HerbalGenericDataUpdateArrayValue>?, val meta: MetaData?)
