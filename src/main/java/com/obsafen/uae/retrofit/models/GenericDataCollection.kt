/*
 * Bundles required, non-null GenericData insert, update and delete parts into one value.
 */
package com.obsafen.uae.retrofit.models

data class GenericDataCollection(

    val insert: GenericDataInsert,
    val update: GenericDataUpdate,
    val delete: GenericDataDelete)
