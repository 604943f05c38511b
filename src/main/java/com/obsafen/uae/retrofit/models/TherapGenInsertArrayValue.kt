/*
 * Represents one insert row that pairs a generic_id with a therapitic_id.
 */
package com.obsafen.uae.retrofit.models

data class TherapGenInsertArrayValue(
    val generic_id: Int,
    val therapitic_id:Int)
