/*
 * Describes one updated job record, keyed by its numeric id.
 */
package com.obsafen.uae.retrofit.models

data class JobDataUpdateArrayValue(
    val id: Int,
    val position: String,
    val company: String?,
    val job_type: String?,
    val job_category: Int,
    val salary: String?,
    val application_last_date: String?,
    val details: String?,
    val location: String?,
    val experience: String?,
    val phone: String?,
    val email: String?,
    val vacancy: String?,
    val qualification: String?
)
