/*
 * Tells the dialog framework whether a user is logged in by reading the flag on the shared
 * SessionManager instance.
 */
package com.branotec.bl.features.bottomTabFragments

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class ActivityContainerLoaderDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
