package com.alrador.miniapp.utils

/**
 * LiveData value that is handed out once, so a toast or a screen change does not repeat when an
 * observer is attached again.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
