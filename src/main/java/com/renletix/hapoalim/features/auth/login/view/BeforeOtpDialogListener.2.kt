package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class BeforeOtpDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        // Looks up the session singleton on each call, so it reflects the current login state.
        return SessionManager.getInstance().isLoggedIn()
    }
}
