/*
 * Bundles the non-null insert, update and delete parts of herbal generic data.
 */
package com.obsafen.uae.retrofit.models

data class HerbalGenericDataModel(val insert: HerbalGenericDataInsert,
                                  val update: HerbalGenericDataUpdate,
                                  val delete: HerbalGenericDataDelete)
