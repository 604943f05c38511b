/*
 * Pairs an optional array of deletion entries with optional MetaData, so either one may be null.
 */
package com.obsafen.uae.retrofit.models

/**
 * Because data is an Array, the generated equals and hashCode compare it by reference, not by its
 * contents.
 */
data class JobDataDelete (
    val data: Array<JobDataDeleteArrayValue>?,
    val meta: MetaData?,
)
