/*
 * Reply to saving the push token, holding only a success string.
 */
package com.obsafen.plus.dpretrofit.dpmodels

class DPFcmResultModels(
    val success: String
)
