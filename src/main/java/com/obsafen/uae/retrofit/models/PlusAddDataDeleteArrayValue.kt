/*
 * Identifies one deleted ad only by its numeric ads_id.
 */
package com.obsafen.uae.retrofit.models

data class PlusAddDataDeleteArrayValue(
    val ads_id:Int
)
