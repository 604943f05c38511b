/*
 * Email check reply; success and email_verified are strings, not booleans.
 */
package com.obsafen.plus.dpretrofit.dpmodels

data class CheckEmailModel(
    val success: String,
    val email_verified: String,
    val message: String
)
