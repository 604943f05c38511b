/*
 * Pairs nullable delete entries with nullable meta; equals compares arrays by reference.
 */
package com.obsafen.uae.retrofit.models

data class brandDataDelete(val data:Array<brandDataDeleteArrayValue>?, val meta:MetaData?)
