/*
 * Same check as NoPermissionsDialogLoggedInListener: it reads SessionManager's isLoggedIn each
 * time the dialog asks whether the user is logged in.
 */
package com.branotec.bl.extensions

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class NoPermissionsDialogLoggedInListenerSecond : IDialogListener {

    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
