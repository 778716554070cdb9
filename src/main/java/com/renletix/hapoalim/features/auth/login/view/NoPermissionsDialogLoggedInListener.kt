/*
 * Answers the no-permissions dialog's logged-in query by reading isLoggedIn from the shared
 * SessionManager instance on every call.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class NoPermissionsDialogLoggedInListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
