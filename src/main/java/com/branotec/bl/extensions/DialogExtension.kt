package com.branotec.bl.extensions

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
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

/**
 * Builds a GenericDialog, lets the caller set it up, then installs each default close / positive /
 * negative handler whose flag is still set (closing the activity), and shows it: its callers in
 * this app call no show() of their own.
 */
fun Activity.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog? {
    val dialog = GenericDialog(this, GenericDialogLoggedInListener()).apply(properties)
    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener(GenericDialogCloseActivityOnCloseClick(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseActivityOnPositiveClick(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseActivityOnNegativeClick(dialog, this))
    }
    return dialog.create()?.apply { show() }
}

/** The fragment form: the default handlers close the fragment's host (closeFragment). */
fun Fragment.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog? {
    val dialog = GenericDialog(requireContext(), GenericDialogLoggedInListenerSecond()).apply(properties)
    if (dialog.isCloseFragmentAfterError) {
        dialog.closeClickListener(GenericDialogCloseFragmentOnCloseClick(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(dialog, this))
    }
    return dialog.create()?.apply { show() }
}

/** The context form: an activity gets the activity form, any other context only the caller's handlers. */
fun showGenericDialog(context: Context, properties: GenericDialog.() -> Unit): AlertDialog? =
    (context as? Activity)?.showGenericDialog(properties)
        ?: GenericDialog(context, GenericDialogLoggedInListener()).apply(properties).create()?.apply { show() }
