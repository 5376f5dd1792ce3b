package com.dalmelio.base.presentation.viewmodel

/**
 * Used as a wrapper for data that represents an event.
 */
open class Event<out T>(private val content: T? = null) {
    /**
     * Returns whether the content has been handled.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content if not yet handled, otherwise null.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            // Marked before returning, so only the first caller gets the content. A null result
            // can also mean the content itself was null.
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, whether handled or not.
     */
    fun peekContent(): T? = content
}
