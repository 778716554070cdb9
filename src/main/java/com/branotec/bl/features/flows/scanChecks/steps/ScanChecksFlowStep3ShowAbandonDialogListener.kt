/*
 * Dialog listener that answers whether the user is logged in by reading SessionManager's state
 * afresh on each call.
 */
package com.branotec.bl.features.flows.scanChecks.steps

import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

class ScanChecksFlowStep3ShowAbandonDialogListener : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }
}
