/*
 * Answers the dialog's logged-in query from the SessionManager singleton's isLoggedIn flag, read
 * again on each call.
 */
package unnamed

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class GenericDialogLoginListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
}
