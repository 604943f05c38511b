/*
 * Holds a profile update reply, including two integer verification flags.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class ProfileUpdateModel(
        val success: String,
        val message: String,
        val userid: Int,
        val email_verified: Int,
        val bmdc_verified : Int
)
