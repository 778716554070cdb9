package com.branotec.bl.extensions

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksTransactions.dialog.InfoBulletFullScreenDialog
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * Texts come from static text ids 8754 to 8760.
 */
fun Activity.showReturnCheckScanDialog(lifecycle: Lifecycle, function: (() -> Unit)?) {
    val dialog = InfoBulletFullScreenDialog(this, lifecycle, listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })
    dialog.setTitle(StaticDataManager.getStaticText(8754 as Int?))
    dialog.setSubTitle(StaticDataManager.getStaticText(8755),
            StaticDataManager.getStaticText(8756))
    dialog.setBulletList(StaticDataManager.getStaticText(8757),
            StaticDataManager.getStaticText(8758))
    dialog.setBottomText(StaticDataManager.getStaticText(8759))
    // Runs the optional callback before dismissing; with a null callback the button only
    // dismisses.
    dialog.setButtonText(StaticDataManager.getStaticText(8760)) {
        function?.invoke()
        dialog.dismiss()
    }
    dialog.show()
}
