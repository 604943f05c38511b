/*
 * Holds a success value, message and user id, all kept as strings.
 */
package com.obsafen.uae.retrofit.models

data class SaveEmailResponse(
    val success: String,
    val message: String,
    val userid: String
)
