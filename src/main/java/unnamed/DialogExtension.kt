/*
 * Either finishes the host activity, for a dialog that is neither cancelable nor closing on its
 * own view, or dismisses the dialog.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

fun GenericDialog.closeActivity(activity: Activity) {
    if ((!cancelable) && (!isCloseDialogOnSameView)) {
        activity.finish()
    } else {
        mDialog?.dismiss()
    }
}

fun GenericDialog.closeFragment(fragment: Fragment) {
    if ((!cancelable) && (!isCloseDialogOnSameView)) {
        // If the fragment is detached, activity is null and nothing is finished.
        fragment.activity?.finish()
    } else {
        mDialog?.dismiss()
    }
}
