/*
 * Pairs a nullable array of GenericDataDeleteArrayValue entries with nullable MetaData.
 */
package com.obsafen.uae.retrofit.models

data class GenericDataDelete(
    val data: Array<GenericDataDeleteArrayValue>?,
    val meta: MetaData?)
