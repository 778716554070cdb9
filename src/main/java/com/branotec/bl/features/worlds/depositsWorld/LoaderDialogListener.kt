/*
 * Answers the dialog's logged-in query by reading isLoggedIn from the SessionManager singleton on
 * each call.
 */
package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class LoaderDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }


}
