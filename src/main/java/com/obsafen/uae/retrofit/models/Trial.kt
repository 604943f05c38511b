/*
 * Holds trial fields as received, with timestamps kept as unparsed strings.
 */
package com.obsafen.uae.retrofit.models

data class Trial(
    val success: String,
    val message: String,
    val is_active: Int,
    val trial_started_at: String,
    val trial_ends_at: String
)
