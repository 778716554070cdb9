/*
 * A dialog listener that reports the logged-in state by reading the SessionManager singleton's
 * isLoggedIn flag fresh on every call.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class LoadingDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

}
