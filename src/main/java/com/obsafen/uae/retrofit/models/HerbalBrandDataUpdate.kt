/*
 * Holds an update response for brands: an optional array of brand rows plus optional metadata.
 */
package com.obsafen.uae.retrofit.models

data class HerbalBrandDataUpdate(val data:Array<HerbalBrandDataUpdateArrayValue>?,
                                 val meta:MetaData?)
