/*
 * Answers the dialog's logged-in query by asking the SessionManager singleton on each call, so the
 * answer tracks the current session.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class ExpiredDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}
