package com.obsafen.uae.retrofit.models

/**
 * This is a helper data class for all the company data (insert, update and delete) returned by the api
 */
data class CompanyDataModel(
    val insert: CompanyDataInsert,
    val update: CompanyDataUpdate,
    val delete: CompanyDataDelete
)
