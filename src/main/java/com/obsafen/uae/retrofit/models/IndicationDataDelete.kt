/*
 * Pairs a nullable array of delete entries with nullable meta data; the generated equals compares
 * the array by reference.
 */
package com.obsafen.uae.retrofit.models

data class IndicationDataDelete(val data: Array<IndicationDataDeleteArrayValue>?, val meta: MetaData?)
