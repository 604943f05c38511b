/*
 * Pairs an optional array of insert entries with optional MetaData, so either one may be null.
 */
package com.obsafen.uae.retrofit.models

data class JobDataInsert (
    val data: Array<JobDataInsertArrayValue>?,
    val meta: MetaData?,
)
