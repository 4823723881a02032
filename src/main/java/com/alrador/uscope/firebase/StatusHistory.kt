/*
 * Status entry record; every field defaults to empty text except platform, which defaults to
 * Android.
 */
package com.alrador.uscope.firebase

data class StatusHistory (
    var id: String = "",
    var createdAt: String = "",
    var email: String = "",
    var fullName: String = "",
    var key: String = "",
    var label: String = "",
    var platform: String = "Android",
    var userId: String = ""
)
