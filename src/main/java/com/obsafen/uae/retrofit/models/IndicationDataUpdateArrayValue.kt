/*
 * One update entry made of a non-null integer id and a non-null name.
 */
package com.obsafen.uae.retrofit.models

data class IndicationDataUpdateArrayValue(val id:Int,val name:String)
