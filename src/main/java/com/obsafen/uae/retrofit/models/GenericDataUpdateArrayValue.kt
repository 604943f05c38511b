/*
 * Carries one generic's fields for an update; every field is nullable, so any of them may be
 * absent.
 */
package com.obsafen.uae.retrofit.models

data class GenericDataUpdateArrayValue(
    val generic_id: Int?,
    val generic_name: String?,
    val precaution: String?,
    val indication: String?,
    val contra_indication: String?,
    val dose: String?,
    val side_effect: String?,
    val pregnancy_category_id: String?,
    val mode_of_action: String?,
    val interaction: String?,
    val pregnancy_category_note: String?,
    val adult_dose: String?,
    val child_dose: String?,
    val renal_dose: String?,
    val administration: String?
)
