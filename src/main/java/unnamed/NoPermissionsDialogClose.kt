/*
 * Callback for a NoPermissionsDialog: when the dialog is neither cancelable nor closing on its own
 * view, the activity finishes; otherwise the dialog, if present, is dismissed.
 */
package unnamed

import android.app.Activity
import com.branotec.utils.dialog.NoPermissionsDialog

class NoPermissionsDialogClose(private val dialog: NoPermissionsDialog, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        if ((!dialog.cancelable) && (!dialog.isCloseDialogOnSameView)) {
            activity.finish()
        } else {
            dialog.mDialog?.dismiss()
        }
    }
}
