/*
 * Answers the dialog's logged-in query by reading the current session each time it is asked.
 */
package com.branotec.bl.features.profile

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GoToWebDialogListener : IDialogListener {

    override fun onBaseDialogIsUserLoggedIn() : Boolean = SessionManager.getInstance().isLoggedIn
}
