/*
 * Wraps nullable insert entries with nullable MetaData; equals and hashCode compare the array by
 * reference, not contents.
 */
package com.obsafen.uae.retrofit.models

data class CompanyDataInsert (
    val data: Array<CompanyDataInsertArrayValue>?,
    val meta: MetaData?
)
