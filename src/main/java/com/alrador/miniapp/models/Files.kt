/*
 * Wraps the nested JSON "zip" object as a single Zip value.
 */
package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

data class Files(

    @field:SerializedName("zip")
    val zip: Zip
)
