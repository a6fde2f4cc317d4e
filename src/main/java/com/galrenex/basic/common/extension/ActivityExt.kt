/*
 * Registers an enabled back-press callback whose Boolean supplier decides handling; false passes
 * the press on to the dispatcher's other handlers.
 */
package com.galrenex.basic.common.extension

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import function.Supplier

private fun createBackPressedCallback(activity: ComponentActivity, onBackPressed: Supplier<Boolean>): OnBackPressedCallback =
    object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed.invoke()) {
                // Not handled: let the dispatcher fall through to the next callback
                isEnabled = false
                // Disabling first stops the dispatcher from calling this callback again
                // recursively; it is re-enabled right after so later presses reach it.
                activity.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

fun ComponentActivity.addBackPressedCallback(onBackPressed: Supplier<Boolean>): OnBackPressedCallback {
    return createBackPressedCallback(this, onBackPressed).apply { onBackPressedDispatcher.addCallback(this) }
}
