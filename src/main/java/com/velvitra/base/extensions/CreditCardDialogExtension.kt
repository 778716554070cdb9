/*
 * Extension functions build the program's dialogs for activities and fragments. Each one
 * constructs the dialog with a listener that asks the SessionManager singleton for login state on
 * every call, then runs the caller's configuration lambda. It then reads flags that the lambda may
 * have set and registers default click handlers that either dismiss the dialog or finish the host
 * activity. The show variants for GenericDialog and NoPermissionsDialog return the result of
 * create(), while the create variants and both shimmer variants return the configured dialog
 * object. The generic helpers at the end replace any fragment tagged with the dialog type's simple
 * name, show the given dialog and return whatever the caller's block yields.
 */
package com.velvitra.base.extensions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.GenericLandscapeDialog
import com.dravevex.base.dialog.LandscapeDialog
import com.branotec.utils.dialog.NoPermissionsDialog
import com.branotec.utils.dialog.ShimmerGenericDialog
import com.branotec.utils.dialog.base.BaseOperationsDialog
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * Handles three flags: isCloseActivityAfterError for the close button, and the positive and
 * negative default-callback flags; each flag set routes its button through closeActivity.
 */
fun Activity.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog? {
    // The listener does not capture login state at construction; it reads SessionManager each time
    // the dialog asks.
    val dialog = GenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    // Must run before the checks below, because the flags they read are only set by this lambda;
    // the defaults are registered after the lambda runs.
    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            dialog.closeActivity(this@showGenericDialog)
        }
    }

    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener {
            dialog.closeActivity(this@showGenericDialog)
        }
    }

    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener {
            dialog.closeActivity(this@showGenericDialog)
        }
    }

    return dialog.create()
}

/**
 * Same as the activity version, but keyed on isCloseFragmentAfterError. It also closes through
 * closeFragment, so a dialog without cancel finishes the fragment's host activity. context!!
 * throws if the fragment is not attached.
 */
fun Fragment.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog? {
    val dialog = GenericDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.isCloseFragmentAfterError) {
        dialog.closeClickListener {
            dialog.closeFragment(this@showGenericDialog)
        }
    }

    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener {
            dialog.closeFragment(this@showGenericDialog)
        }
    }

    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener {
            dialog.closeFragment(this@showGenericDialog)
        }
    }

    return dialog.create()
}

/**
 * Only the close button gets a default here; positive and negative handlers are left to the
 * lambda. The dismiss-or-finish rule is written inline and matches closeActivity.
 */
fun Activity.showNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): AlertDialog? {
    val dialog = NoPermissionsDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            if (dialog.cancelable || dialog.isCloseDialogOnSameView) {
                dialog.mDialog?.dismiss()
            } else {
                finish()
            }
        }
    }

    return dialog.create()
}

/**
 * Reads isCloseActivityAfterError, not the fragment flag that the generic fragment variant uses.
 */
fun Fragment.showNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): AlertDialog? {
    val dialog = NoPermissionsDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            if (dialog.cancelable || dialog.isCloseDialogOnSameView) {
                dialog.mDialog?.dismiss()
            } else {
                // If the fragment is detached, activity is null, nothing happens and the dialog
                // stays open.
                activity?.finish()
            }
        }
    }

    return dialog.create()
}

/**
 * Configured like showNoPermissionsDialog but returned without create(), so the caller decides
 * when to build it.
 */
fun Activity.createNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): NoPermissionsDialog {
    val dialog = NoPermissionsDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            if (dialog.cancelable || dialog.isCloseDialogOnSameView) {
                dialog.mDialog?.dismiss()
            } else {
                finish()
            }
        }
    }

    return dialog
}

/**
 * Fragment counterpart of createNoPermissionsDialog, also keyed on isCloseActivityAfterError and
 * returned without create().
 */
fun Fragment.createNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): NoPermissionsDialog {
    val dialog = NoPermissionsDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            if (dialog.cancelable || dialog.isCloseDialogOnSameView) {
                dialog.mDialog?.dismiss()
            } else {
                activity?.finish()
            }
        }
    }

    return dialog
}

/**
 * Same wiring as the activity showGenericDialog, but the configured dialog is returned rather than
 * create()'s result.
 */
fun Activity.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    dialog.properties()

    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener {
            dialog.closeActivity(this@createGenericDialog)
        }
    }

    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener {
            dialog.closeActivity(this@createGenericDialog)
        }
    }

    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener {
            dialog.closeActivity(this@createGenericDialog)
        }
    }

    return dialog
}

/**
 * Example: with cancelable false and isCloseDialogOnSameView false, the activity finishes. If
 * either is true, only mDialog is dismissed, and nothing happens while mDialog is null.
 */
fun GenericDialog.closeActivity(activity: Activity) {
    if (cancelable || isCloseDialogOnSameView) {
        mDialog?.dismiss()
    } else {
        activity.finish()
    }
}

/**
 * Fragment counterpart of createGenericDialog; the dialog is returned unbuilt, with defaults keyed
 * on isCloseFragmentAfterError.
 */
fun Fragment.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.isCloseFragmentAfterError) {
        dialog.closeClickListener {
            dialog.closeFragment(this@createGenericDialog)
        }
    }

    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener {
            dialog.closeFragment(this@createGenericDialog)
        }
    }

    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener {
            dialog.closeFragment(this@createGenericDialog)
        }
    }

    return dialog
}

/**
 * Same rule as closeActivity, but finishing targets the fragment's activity, so it does nothing
 * once the fragment is detached.
 */
fun GenericDialog.closeFragment(
        fragment: Fragment
) {
    if (cancelable || isCloseDialogOnSameView) {
        mDialog?.dismiss()
    } else {
        fragment.activity?.finish()
    }
}

/**
 * The close action depends on cancelable alone; isCloseDialogOnSameView is not consulted for
 * shimmer dialogs, and no positive or negative defaults are installed.
 */
fun Activity.createShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val dialog = ShimmerGenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    dialog.properties()

    // The choice is made once, with the value cancelable has after the lambda; changing cancelable
    // later does not switch the handler.
    if (dialog.cancelable) {
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
    } else {
        dialog.closeClickListener {
            this.finish()
        }
    }

    return dialog
}

/**
 * Its body is the same as createShimmerDialog; it returns the dialog without calling create() or
 * showing it.
 */
fun Activity.showShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val dialog = ShimmerGenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    })

    dialog.properties()

    if (dialog.cancelable) {
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
    } else {
        dialog.closeClickListener {
            this.finish()
        }
    }

    return dialog
}

/**
 * Fragment counterpart of createShimmerDialog; a dialog without cancel finishes the host activity
 * only while the fragment is attached.
 */
fun Fragment.createShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val dialog = ShimmerGenericDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.cancelable) {
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
    } else {
        dialog.closeClickListener {
            this.activity?.finish()
        }
    }

    return dialog
}

/**
 * Same body as the fragment createShimmerDialog.
 */
fun Fragment.showShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val dialog = ShimmerGenericDialog(
        this.context!!, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
    )

    dialog.properties()

    if (dialog.cancelable) {
        dialog.closeClickListener {
            dialog.mDialog?.dismiss()
        }
    } else {
        dialog.closeClickListener {
            this.activity?.finish()
        }
    }

    return dialog
}

// The dialog's class name is used as fragment tag, so an earlier instance gets replaced.
inline fun <reified T : BaseOperationsDialog> AppCompatActivity.showBlueDialog(
        receiver: T,
        block: (receiver: T) -> Any
): Any? {
    // The tag comes from the type argument T, not from receiver's runtime class. A subclass
    // instance passed as its base type is tagged, and replaces, under the base type's name.
    val transaction = supportFragmentManager.beginTransaction()
    val fragment =
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)
    // When no earlier instance exists, the transaction only carries the new dialog.
    if (fragment != null) {
        transaction.remove(fragment)
    }
    // Once the transaction is committed, popping the back stack reverses it, including the removal
    // of the earlier instance.
    transaction.addToBackStack(null)
    receiver.addToLifeCycle(lifecycle)
    // Uses the same tag as the lookup above, so the next call with this type argument finds and
    // removes this instance.
    receiver.show(transaction, T::class.java.simpleName)
    // The block receives the same instance that was passed in, and its result is returned
    // unchanged; the Any? return type is wider than the block's non-null Any.
    return block(receiver)
}

inline fun <reified T : BaseOperationsDialog> Fragment.showBlueDialog(
        receiver: T,
        block: (receiver: T) -> Any
): Any? {
    // Uses childFragmentManager, so only this fragment's children are searched and replaced, and
    // the dialog is tied to the fragment's lifecycle rather than the activity's.
    val transaction = childFragmentManager.beginTransaction()
    val fragment =
        childFragmentManager.findFragmentByTag(T::class.java.simpleName)
    if (fragment != null) {
        transaction.remove(fragment)
    }
    transaction.addToBackStack(null)
    receiver.addToLifeCycle(lifecycle)
    receiver.show(transaction, T::class.java.simpleName)
    return block(receiver)
}

/**
 * Same tag-replace-show sequence for LandscapeDialog types, on the activity's
 * supportFragmentManager.
 */
inline fun <reified T : LandscapeDialog> AppCompatActivity.showLandScapeDialog(
        receiver: T,
        block: (receiver: T) -> Any
): Any? {
    val transaction = supportFragmentManager.beginTransaction()
    val fragment =
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)
    if (fragment != null) {
        transaction.remove(fragment)
    }
    transaction.addToBackStack(null)
    receiver.addToLifeCycle(lifecycle)
    receiver.show(transaction, T::class.java.simpleName)
    return block(receiver)
}

/**
 * Same sequence for GenericLandscapeDialog types. Because tags come from class names, dialog types
 * with different names do not replace each other.
 */
inline fun <reified T : GenericLandscapeDialog> AppCompatActivity.showGenericLandScapeDialog(
        receiver: T,
        block: (receiver: T) -> Any
): Any? {
    val transaction = supportFragmentManager.beginTransaction()
    val fragment =
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)
    if (fragment != null) {
        transaction.remove(fragment)
    }
    transaction.addToBackStack(null)
    receiver.addToLifeCycle(lifecycle)
    receiver.show(transaction, T::class.java.simpleName)
    return block(receiver)
}
