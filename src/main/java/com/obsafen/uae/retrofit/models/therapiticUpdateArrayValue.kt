package com.obsafen.uae.retrofit.models

data class therapiticUpdateArrayValue(
    val id: Int,
    val name: String,
    val systemic_class_id: Int
)
