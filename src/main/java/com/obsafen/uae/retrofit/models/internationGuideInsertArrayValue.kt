/*
 * A single record with a non-null Int id and name and url strings that may be null.
 */
package com.obsafen.uae.retrofit.models

data class internationGuideInsertArrayValue(
    val id: Int,
    val name: String?,
    val url: String?)
