/*
 * Describes one brand row in an update, where only id is non-null and every other field may be
 * absent.
 */
package com.obsafen.uae.retrofit.models

/**
 * Price and packsize stay strings, so any numeric use needs parsing first.
 */
data class HerbalBrandDataUpdateArrayValue(val id:Int,
                                           val  brand_name:String?,
                                           val generic_id: Int?,
                                           val company_id: Int?,
                                           val form:String?,
                                           val strength:String?,
                                           val price:String?,
                                           val packsize:String?)
