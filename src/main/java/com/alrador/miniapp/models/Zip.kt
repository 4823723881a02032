package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

data class Zip(

    @field:SerializedName("url")
    val url: String?
)
