/*
 * Wrapper around the chamber array, which may be null rather than empty.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class Chambers(
    val data: Array<ChamberList>?
)
