/*
 * One-shot flag with no payload: only the first hasBeenHandled call returns false.
 */
package com.dalmelio.base.presentation.viewmodel

class VoidEvent {
    private var hasBeenHandled = false

    fun hasBeenHandled(): Boolean {
        if (hasBeenHandled) {
            return true
        }

        hasBeenHandled = true
        return false
    }
}
