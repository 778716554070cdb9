/*
 * Wraps a value that getContentIfNotHandled returns once, then null; peekContent always returns
 * it, and clearContent marks it handled.
 */
package com.branotec.bl.helpers

open class LiveDataSingleEvent<out T>(private val content: T) {

    private var hasBeenHandled = false
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content

    fun clearContent() {
        hasBeenHandled = true
    }
}
