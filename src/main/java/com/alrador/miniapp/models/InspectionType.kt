/*
 * Pairs a JSON id with its value; both default to null.
 */
package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

data class InspectionType(

    @field:SerializedName("id")
    val id: String? = null,

    @field:SerializedName("value")
    val value: String? = null
)
