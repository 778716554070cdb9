/*
 * Dialog listener that reports the login state by reading isLoggedIn from the SessionManager
 * singleton.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class RegularGenericDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
