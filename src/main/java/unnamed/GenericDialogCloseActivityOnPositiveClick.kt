/*
 * A no-argument callback that, when invoked, closes through closeActivity, ending the activity or
 * dismissing the dialog.
 */
package unnamed

import android.app.Activity
import com.branotec.utils.dialog.GenericDialog

class GenericDialogCloseActivityOnPositiveClick(private val dialog: GenericDialog, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        dialog.closeActivity(activity)
    }
}
