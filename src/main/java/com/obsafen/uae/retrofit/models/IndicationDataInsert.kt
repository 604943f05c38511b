/*
 * Pairs a nullable array of insert entries with nullable meta data; the generated equals compares
 * the array by reference.
 */
package com.obsafen.uae.retrofit.models

data class IndicationDataInsert(val data: Array<IndicationDataInsertArrayValue>?, val meta: MetaData?)
