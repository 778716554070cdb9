/*
 * Answers the dialog's logged-in query from the SessionManager singleton's isLoggedIn flag, which
 * is read again on every call.
 */
package com.branotec.bl.extensions

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GenericDialogLoggedInListener : IDialogListener {

    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
