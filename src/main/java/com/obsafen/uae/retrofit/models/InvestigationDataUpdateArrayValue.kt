/*
 * One id/name entry; id is required, name may be null.
 */
package com.obsafen.uae.retrofit.models

data class InvestigationDataUpdateArrayValue(val id: Int, val name: String?)
