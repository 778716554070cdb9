package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GeneralErrorDialogListener : IDialogListener {
    /**
     * Reads the session singleton on every call, so it reflects the current login state.
     */
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}
