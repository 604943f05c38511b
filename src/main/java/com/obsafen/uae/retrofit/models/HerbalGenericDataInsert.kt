/*
 * Holds an insert response of optional generic rows and metadata; generated equals compares the
 * array by reference.
 */
package com.obsafen.uae.retrofit.models

data class HerbalGenericDataInsert(val data:Array<HerbalGenericDataInsertArrayValue>?,val meta:MetaData?)
