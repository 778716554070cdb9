/*
 * Dialog listener that always answers that the user is logged in.
 */
package com.branotec.base.ca.core.ui

import com.branotec.utils.dialog.listener.IDialogListener

internal class GeneralErrorDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return true
    }
}
