/*
 * Groups the therapiticInsert, therapiticUpdate and therapiticDelete payloads into one object,
 * with no field nullable.
 */
package com.obsafen.uae.retrofit.models

data class TherapiticDataCollection(
    val insert: therapiticInsert,
    val update: therapiticUpdate,
    val delete: therapiticDelete
)
