/*
 * Pairs nullable update entries with nullable meta; equals compares arrays by reference.
 */
package com.obsafen.uae.retrofit.models

data class brandDataUpdate(val data:Array<brandDataUpdateArrayValue>?, val meta:MetaData?)
