/*
 * Pairs a nullable array of deletion entries with nullable MetaData; callers must handle either
 * being null.
 */
package com.obsafen.uae.retrofit.models

data class CompanyDataDelete (
    val data: Array<CompanyDataDeleteArrayValue>?,
    val meta: MetaData?
)
