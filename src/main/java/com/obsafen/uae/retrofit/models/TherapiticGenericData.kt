/*
 * Groups insert, update and delete parts into one non-null data holder.
 */
package com.obsafen.uae.retrofit.models

data class TherapiticGenericData(
    val insert: TherapGenInsert, val update: TherapGenUpdate,
    val delete: TherapGenDelete
)
