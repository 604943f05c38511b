/*
 * Holds one user's profile response, with verification flags kept as strings and nested Trial and
 * Premium records.
 */
package com.obsafen.uae.retrofit.models

/**
 * Only district_id and thana_id are declared nullable here.
 */
data class AlreadyActivityResult(
    val success: String,

    val userid: Int,

    val name: String,

    val email: String,

    val occupation: String,

    val specialty: String,

    val organization: String,

    val phone: String,

    val bmdc: String,

    val bmdc_type: String,

    val qualification: String,

    val designation: String,

    val email_verified: String,

    val bmdc_verified: String,

    val district_id: String?,

    val thana_id: String?,

    val trial: Trial,

    val premium: Premium
)
