/*
 * Pairs a Uri with a mutable selection flag, defaulting to unselected.
 */
package com.alrador.miniapp.models

import android.net.Uri

data class Photo(

    var isSelected: Boolean = false,

    var uri: Uri? = null
)
