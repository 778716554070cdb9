/*
 * Dialog listener that answers the logged-in query by asking the SessionManager singleton for the
 * current session state.
 */
package com.branotec.bl.features.otp

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GeneralErrorDialogListener internal constructor() : IDialogListener {
	override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn()
}
