/*
 * One chamber entry from the list; only chamber_time is nullable.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class ChamberList(
    val id: Int,
    val os: Int,
    val chamber_name: String,
    val address: String,
    val phone: String,
    val chamber_time: String?
)
