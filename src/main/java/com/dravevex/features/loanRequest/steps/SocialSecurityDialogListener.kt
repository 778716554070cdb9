/*
 * Answers the dialog's logged-in check from the current login state of the shared SessionManager
 * instance.
 */
package com.dravevex.features.loanRequest.steps

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

internal class SocialSecurityDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
