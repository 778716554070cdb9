/*
 * Dialog listener that reports the user as logged in exactly when the shared SessionManager
 * instance reports isLoggedIn.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GeneralErrorDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

}
