/*
 * Carries the share-assignment response that Api.getTokenShareAssignment returns inside a Call.
 */
package com.alrador.uscope.models

data class ShareAssignment(
        val fileManagerToken: String,
        val previewLink: String,
        val shortLink: String,
        val success: Boolean,
        val urlToShorten: String
)
