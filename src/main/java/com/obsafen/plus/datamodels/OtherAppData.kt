package com.obsafen.plus.datamodels

class OtherAppData(
        val app_name: String,
        val icon: String,
        val url: String
)
