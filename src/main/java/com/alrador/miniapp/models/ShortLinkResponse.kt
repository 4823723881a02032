/*
 * Maps a link-shortening reply into short and preview links, the urlToShorten value and a success
 * flag, each null when absent.
 */
package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

data class ShortLinkResponse(

    @field:SerializedName("previewLink")
    val previewLink: String? = null,

    @field:SerializedName("shortLink")
    val shortLink: String? = null,

    @field:SerializedName("success")
    val success: Boolean? = null,

    @field:SerializedName("urlToShorten")
    val urlToShorten: String? = null
)
