/*
 * A dialog listener that answers the logged-in check by reading the SessionManager singleton's
 * isLoggedIn flag each time it is asked.
 */
package com.renletix.hapoalim.features.auth.login.view

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class BeforeOtpDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}
