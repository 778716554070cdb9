package com.branotec.bl.extensions

import android.app.Activity
import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

/**
 * Non-cancelable dialogs not closed on the same view finish the host activity; others only
 * dismiss. A fragment without an activity finishes nothing.
 */
fun GenericDialog.closeFragment(fragment: Fragment) {
    if (!cancelable && !isCloseDialogOnSameView) {
        fragment.activity?.finish()
    } else {
        mDialog?.dismiss()
    }
}

/**
 * Same rule as closeFragment, with the activity given directly.
 */
fun GenericDialog.closeActivity(activity: Activity) {
    if (!cancelable && !isCloseDialogOnSameView) {
        activity.finish()
    } else {
        mDialog?.dismiss()
    }
}
