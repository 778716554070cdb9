/*
 * Hides the soft keyboard on the status screen. It posts the work to the filter text view, and
 * that work also sets the window's input mode so the keyboard is kept hidden.
 */
package com.branotec.bl.features.writtencommunication

import android.view.WindowManager
import com.branotec.utils.extenssion.hideKeyboard

class WrittenComStatusFilterTextAction(private val activity: WrittenComStatusActivity) : () -> Unit {
    override fun invoke() {
        activity.mFilterText.post {
            activity.hideKeyboard()
            activity.window
                .setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
        }
    }
}
