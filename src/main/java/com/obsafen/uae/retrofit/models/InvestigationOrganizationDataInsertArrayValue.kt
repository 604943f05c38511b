/*
 * An organization entry where address is required but name and phone may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationOrganizationDataInsertArrayValue(val id: Int, val name: String?, val phone: String?, val address: String)
