/*
 * Top-level chamber list reply: a success string plus the nested Chambers wrapper.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class ChamberListModels(
    val success: String,
    val chambers: Chambers
)
