package com.obsafen.uae.retrofit.models

data class therapiticUpdate(
    val data: Array<therapiticUpdateArrayValue>,
    val meta: MetaData
)
