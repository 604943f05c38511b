/*
 * Groups the insert, update and delete sections of GenericRestictionData, none of which may be
 * null.
 */
package com.obsafen.uae.retrofit.models

data class GenericRestictionData(
    val insert: GenericRestictionDataInsert,
    val update: GenericRestictionDataUpdate,
    val delete: GenericRestictionDataDelete
)
