/*
 * Represents one herbal generic record as a flat set of nullable fields: an integer id and twelve
 * text fields.
 */
package com.obsafen.uae.retrofit.models

/**
 * Any property, including generic_id, may be null, so readers must handle missing values. As a
 * data class, its equality and hashing compare all thirteen fields.
 */
data class HerbalGenericDataUpdateArrayValue(val generic_id: Int?,
                                             val generic_name: String?,
                                             val therapeutic_class: String?,
                                             val composition: String?,
                                             val description: String?,
                                             val indication: String?,
                                             val dosage: String?,
                                             val side_effects: String?,
                                             val contraindication: String?,
                                             val precaution: String?,
                                             val pregnancy_lactation: String?,
                                             val mode_of_actions: String?,
                                             val drug_interaction: String?)
