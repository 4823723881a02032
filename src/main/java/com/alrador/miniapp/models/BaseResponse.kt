/*
 * Holds the JSON "msg" text and "res" success flag, set once through the constructor and open to
 * subclasses.
 */
package com.alrador.miniapp.models

import com.google.gson.annotations.SerializedName

open class BaseResponse(message: String? = null, isSuccessful: Boolean = false) {
    @field:SerializedName("msg")
    val message: String? = message
        get() = field

    @field:SerializedName("res")
    val isSuccessful: Boolean = isSuccessful
        get() = field
}
