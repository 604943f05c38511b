/*
 * Pairs nullable insert entries with nullable meta; equals compares arrays by reference.
 */
package com.obsafen.uae.retrofit.models

data class brandDataInsert(val data:Array<brandDataInsertArrayValue>?, val meta:MetaData?)
