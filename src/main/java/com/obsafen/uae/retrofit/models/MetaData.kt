/*
 * Wraps the pagination block that accompanies each data array.
 */
package com.obsafen.uae.retrofit.models

data class MetaData(
        val pagination: Pagination
)
