/*
 * Dialog listener that reports the login state by reading the SessionManager singleton's
 * isLoggedIn.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class OpenBankingErrorDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
}
