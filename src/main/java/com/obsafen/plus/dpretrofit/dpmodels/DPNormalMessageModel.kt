/*
 * General reply holding a success string and a message.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class DPNormalMessageModel(
    val success: String,
    val message: String
)
