/*
 * Answers the dialog's logged-in question from SessionManager's current session state.
 */
package com.branotec.bl.features.otp

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

 class LoggedInDialogListener : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            // Read on each call, so it reflects session changes without recreating the listener.
            return SessionManager.getInstance().isLoggedIn
        }
    }
