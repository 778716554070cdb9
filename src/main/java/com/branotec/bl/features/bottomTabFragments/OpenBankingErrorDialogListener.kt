/*
 * Answers the dialog's logged-in query from the SessionManager singleton, the same way the loader
 * dialog listener does.
 */
package com.branotec.bl.features.bottomTabFragments

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class OpenBankingErrorDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
