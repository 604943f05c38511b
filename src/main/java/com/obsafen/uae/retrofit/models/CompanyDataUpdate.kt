/*
 * Has the same shape as the delete and insert wrappers, but holds CompanyDataUpdateArrayValue
 * entries.
 */
package com.obsafen.uae.retrofit.models

data class CompanyDataUpdate (
    val data: Array<CompanyDataUpdateArrayValue>?,
    val meta: MetaData?
)
