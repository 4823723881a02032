package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

/**
 * A report template the user can base an assignment on; id goes out as Assignment.templateId.
 */
data class TitleOfCategory(

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("name")
    val name: String? = null
)
