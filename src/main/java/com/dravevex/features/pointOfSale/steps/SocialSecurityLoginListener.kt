package com.dravevex.features.pointOfSale.steps

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * Tells the social security dialog whether the user is logged in
 */
class SocialSecurityLoginListener : IDialogListener {

    /**
     * Reads the shared session on every call, so later logins and logouts are reflected.
     */
    override fun onBaseDialogIsUserLoggedIn() =
            SessionManager.getInstance().isLoggedIn
}
