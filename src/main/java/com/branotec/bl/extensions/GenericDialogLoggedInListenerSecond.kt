/*
 * The fragment form of showGenericDialog passes this listener, which reads SessionManager's
 * isLoggedIn on every call, just like GenericDialogLoggedInListener.
 */
package com.branotec.bl.extensions

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GenericDialogLoggedInListenerSecond : IDialogListener {

    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
