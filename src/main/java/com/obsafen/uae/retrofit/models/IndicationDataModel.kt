/*
 * Groups the insert, update and delete holders, and Kotlin requires all three to be non-null.
 */
package com.obsafen.uae.retrofit.models

data class IndicationDataModel(val insert: IndicationDataInsert, val update:IndicationDataUpdate,val delete: IndicationDataDelete)
