/*
 * Pairs a nullable array of update entries with nullable meta data; the generated equals compares
 * the array by reference.
 */
package com.obsafen.uae.retrofit.models

data class IndicationArticleValueDataUpdate(val data: Array<IndicationArticleValueDataUpdateArrayValue>?, val meta: MetaData?)
