/*
 * Holds updated job records with their paging metadata; either part may be null.
 */
package com.obsafen.uae.retrofit.models

data class JobDataUpdate(
    val `data`: Array<JobDataUpdateArrayValue>?,
    val meta: MetaData?
)
