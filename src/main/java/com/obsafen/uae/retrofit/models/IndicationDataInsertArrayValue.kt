/*
 * One insert entry made of a non-null integer id and a non-null name.
 */
package com.obsafen.uae.retrofit.models

data class IndicationDataInsertArrayValue(val id:Int,val name:String)
