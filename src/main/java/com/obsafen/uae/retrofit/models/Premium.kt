/*
 * Holds a status, message, active flag and start and end times as strings.
 */
package com.obsafen.uae.retrofit.models

data class Premium(
    val success: String,
    val message: String,
    val is_active: Int,
    val premium_started_at: String ,
    val premium_ends_at: String

)
