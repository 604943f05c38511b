/*
 * Pairs an array of update rows with metadata, and either field may be null, so readers must check
 * before use.
 */
package com.obsafen.uae.retrofit.models

data class SystemDataUpdate(
        val data: Array<SystemDataUpdateArrayValue>?,
        val meta: MetaData?)
