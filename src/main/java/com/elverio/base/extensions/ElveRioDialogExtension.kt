/*
 * Builds the app's dialogs for an Activity or a Fragment. Each builder makes a dialog whose
 * listener reports login state from SessionManager, applies the caller's property lambda, and
 * then, based on flags the lambda set, attaches close, positive and negative handlers. Those
 * handlers call closeActivity or closeFragment, which either finish the host activity or dismiss
 * the dialog. The show functions return the result of create(), while the create functions return
 * the configured builder. The last four functions show fragment-based dialogs under a tag taken
 * from the reified type's simple name, first removing any fragment already under that tag.
 */
package com.elverio.base.extensions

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
 * Runs the properties lambda before any flag is read, so the flags checked below reflect what the
 * caller set. The default handlers added here all go through closeActivity with this activity.
 */
fun Activity.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog {
    val genericDialog = GenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(genericDialog) {
        // This runs only when the caller enabled it. For example, with cancelable false and
        // isCloseDialogOnSameView false, pressing close finishes the activity instead of only
        // dismissing the dialog.
        if (isCloseActivityAfterError) {
            closeClickListener {
                closeActivity(this@showGenericDialog)
            }
        }
        if (isPositiveDefaultCallback) {
            positiveClickListener {
                closeActivity(this@showGenericDialog)
            }
        }
        if (isNegativeDefaultCallback) {
            negativeClickListener {
                closeActivity(this@showGenericDialog)
            }
        }
    }
    // The !! turns a null result from create() into a NullPointerException instead of returning
    // null.
    return genericDialog.create()!!
}

fun Fragment.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog {
    // The fragment must be attached to a context; otherwise context!! throws before any dialog is
    // built.
    val genericDialog = GenericDialog(this.context!!, object: IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)

    with(genericDialog) {
        // The Fragment builders check isCloseFragmentAfterError, while the Activity builders check
        // isCloseActivityAfterError.
        if(isCloseFragmentAfterError) {
            closeClickListener {
                closeFragment(this@showGenericDialog)
            }
        }
        if (isPositiveDefaultCallback){
            positiveClickListener {
                closeFragment(this@showGenericDialog)
            }
        }
        if (isNegativeDefaultCallback){
            negativeClickListener {
                closeFragment(this@showGenericDialog)
            }
        }
    }
    return genericDialog.create()!!
}

fun Activity.showNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): AlertDialog {
    val genericDialog = NoPermissionsDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(genericDialog) {
        if (isCloseActivityAfterError) {
            closeClickListener {
                // Finishes the host only when the dialog is neither cancelable nor set to close on
                // the same view. If either flag is true, it only dismisses mDialog, and does
                // nothing when mDialog is null.
                if (!cancelable && !isCloseDialogOnSameView) {
                    finish()
                } else {
                    mDialog?.dismiss()
                }
            }
        }
    }
    return genericDialog.create()!!
}

fun Fragment.showNoPermissionsDialog(properties: NoPermissionsDialog.() -> Unit): AlertDialog {
    val genericDialog = NoPermissionsDialog(this.context!!, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(genericDialog) {
        // The flag read here is isCloseActivityAfterError. The finish targets the fragment's host
        // activity and is skipped when the fragment has no activity.
        if (isCloseActivityAfterError) {
            closeClickListener {
                if (!cancelable && !isCloseDialogOnSameView) {
                    activity?.finish()
                } else {
                    mDialog?.dismiss()
                }
            }
        }
    }
    return genericDialog.create()!!
}

/**
 * Same wiring as Activity.showNoPermissionsDialog, but it returns the builder without calling
 * create(), so the caller decides when to build it.
 */
fun createNoPermissionsDialog(activity: Activity, properties: NoPermissionsDialog.() -> Unit): NoPermissionsDialog {
    val noPermissionsDialog = NoPermissionsDialog(activity, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(noPermissionsDialog) {
        if (isCloseActivityAfterError) {
            closeClickListener {
                if (!cancelable && !isCloseDialogOnSameView) {
                    activity.finish()
                } else {
                    mDialog?.dismiss()
                }
            }
        }
    }
    return noPermissionsDialog
}

/**
 * The fragment must have a context when this is called. At click time, a fragment detached from
 * its activity makes the finish branch do nothing.
 */
fun createNoPermissionsDialog(fragment: Fragment, properties: NoPermissionsDialog.() -> Unit): NoPermissionsDialog {
    val noPermissionsDialog = NoPermissionsDialog(fragment.context!!, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(noPermissionsDialog) {
        if (isCloseActivityAfterError) {
            closeClickListener {
                if (!cancelable && !isCloseDialogOnSameView) {
                    fragment.activity?.finish()
                } else {
                    mDialog?.dismiss()
                }
            }
        }
    }
    return noPermissionsDialog
}

/**
 * Returns the configured GenericDialog unbuilt. The lambdas capture the activity argument, so it
 * stays referenced for as long as the dialog's listeners are held.
 */
fun createGenericDialog(activity: Activity, properties: GenericDialog.() -> Unit): GenericDialog {
    val genericDialog = GenericDialog(activity, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(genericDialog) {
        if (isCloseActivityAfterError) {
            closeClickListener {
                closeActivity(activity)
            }
        }
        if (isPositiveDefaultCallback) {
            positiveClickListener {
                closeActivity(activity)
            }
        }
        if (isNegativeDefaultCallback) {
            negativeClickListener {
                closeActivity(activity)
            }
        }
    }
    return genericDialog
}

/**
 * Shared decision for the Activity handlers. For example, cancelable=false with
 * isCloseDialogOnSameView=false finishes the activity, while cancelable=true with
 * isCloseDialogOnSameView=false only dismisses mDialog.
 */
fun GenericDialog.closeActivity(activity: Activity) {
    if (!cancelable && !isCloseDialogOnSameView) {
        activity.finish()
    } else {
        mDialog?.dismiss()
    }
}

/**
 * Fragment counterpart of the Activity createGenericDialog. Every default handler routes through
 * closeFragment with the given fragment.
 */
fun createGenericDialog(fragment: Fragment, properties: GenericDialog.() -> Unit): GenericDialog {
    val genericDialog = GenericDialog(fragment.context!!, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(genericDialog) {
        if (isCloseFragmentAfterError) {
            closeClickListener {
                closeFragment(fragment)
            }
        }
        if (isPositiveDefaultCallback) {
            positiveClickListener {
                closeFragment(fragment)
            }
        }
        if (isNegativeDefaultCallback) {
            negativeClickListener {
                closeFragment(fragment)
            }
        }
    }
    return genericDialog
}

/**
 * Same rule as closeActivity, but it finishes the fragment's host activity through a safe call, so
 * a detached fragment leaves the activity running.
 */
fun GenericDialog.closeFragment(fragment: Fragment) {
    if (!cancelable && !isCloseDialogOnSameView) {
        fragment.activity?.finish()
    } else {
        mDialog?.dismiss()
    }
}

/**
 * Unlike the generic builders, the shimmer builders always install a close handler. Only
 * cancelable picks its action, and isCloseDialogOnSameView is not consulted.
 */
fun createShimmerDialog(activity: Activity, properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val shimmerGenericDialog = ShimmerGenericDialog(activity, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(shimmerGenericDialog) {
        // cancelable is read once, after the properties lambda has run. Changing it later does not
        // switch the handler already installed.
        when (cancelable) {
            true -> closeClickListener {
                mDialog?.dismiss()
            }
            false -> closeClickListener {
                activity.finish()
            }
        }
    }
    return shimmerGenericDialog
}

/**
 * Despite its name, this does not call create(). It returns the configured ShimmerGenericDialog,
 * just like createShimmerDialog.
 */
fun Activity.showShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val shimmerGenericDialog = ShimmerGenericDialog(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(shimmerGenericDialog) {
        when (cancelable) {
            true -> closeClickListener {
                mDialog?.dismiss()
            }
            false -> closeClickListener {
                finish()
            }
        }
    }
    return shimmerGenericDialog
}

/**
 * Fragment-based shimmer builder. When cancelable is false, close finishes the host activity only
 * if the fragment is still attached to one.
 */
fun createShimmerDialog(fragment: Fragment, properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val shimmerGenericDialog = ShimmerGenericDialog(fragment.context!!, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(shimmerGenericDialog) {
        when (cancelable) {
            true -> closeClickListener {
                mDialog?.dismiss()
            }
            false -> closeClickListener {
                fragment.activity?.finish()
            }
        }
    }
    return shimmerGenericDialog
}

/**
 * Inside the false branch, activity means this fragment's activity, so the finish is skipped when
 * the fragment is detached.
 */
fun Fragment.showShimmerDialog(properties: ShimmerGenericDialog.() -> Unit): ShimmerGenericDialog {
    val shimmerGenericDialog = ShimmerGenericDialog(this.context!!, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }).apply(properties)
    with(shimmerGenericDialog) {
        when (cancelable) {
            true -> closeClickListener {
                mDialog?.dismiss()
            }
            false -> closeClickListener {
                activity?.finish()
            }
        }
    }
    return shimmerGenericDialog
}

/**
 * Shows a BaseOperationsDialog through supportFragmentManager under the tag T's simple name.
 * Because T is reified, the tag comes from the static type argument rather than from the
 * receiver's runtime class.
 */
inline fun <reified T : BaseOperationsDialog, R> AppCompatActivity.showBlueDialog(receiver: T, block: (T) -> R): R =
    supportFragmentManager.beginTransaction().let { fragmentTransaction ->
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)?.let { temp ->
            fragmentTransaction.remove(temp)
        }
        // Puts the transaction on the back stack, so Back reverses it together with the removal of
        // the earlier dialog.
        fragmentTransaction.addToBackStack(null)

        // The dialog is registered with the activity lifecycle before show receives the
        // transaction, so the registration is in place when the dialog is displayed.
        T::class.java.simpleName.let { tag ->
            receiver.addToLifeCycle(lifecycle)
            receiver.show(fragmentTransaction, tag)
        }
        // block runs right after show is called, and its result becomes the function's return
        // value. For example, a block returning Unit makes this return Unit.
        block.invoke(receiver)
    }

/**
 * Fragment variant: the tag lookup, removal and show all use childFragmentManager, and
 * addToLifeCycle receives this fragment's lifecycle rather than the activity's.
 */
inline fun <reified T : BaseOperationsDialog, R> Fragment.showBlueDialog(receiver: T, block: (T) -> R): R =
    childFragmentManager.beginTransaction().let { fragmentTransaction ->
        childFragmentManager.findFragmentByTag(T::class.java.simpleName)?.let { temp ->
            fragmentTransaction.remove(temp)
        }
        fragmentTransaction.addToBackStack(null)

        T::class.java.simpleName.let { tag ->
            receiver.addToLifeCycle(lifecycle)
            receiver.show(fragmentTransaction, tag)
        }
        block.invoke(receiver)
    }

/**
 * Same sequence as showBlueDialog for LandscapeDialog, except that block is a receiver lambda, so
 * the caller's code runs with the dialog as this.
 */
inline fun <reified T : LandscapeDialog, R> AppCompatActivity.showLandScapeDialog(receiver: T, block: T.() -> R): R =
    supportFragmentManager.beginTransaction().let { fragmentTransaction ->
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)?.let { temp ->
            fragmentTransaction.remove(temp)
        }
        fragmentTransaction.addToBackStack(null)

        T::class.java.simpleName.let { tag ->
            receiver.addToLifeCycle(lifecycle)
            receiver.show(fragmentTransaction, tag)
        }
        receiver.block()
    }

/**
 * Same sequence for GenericLandscapeDialog. block is a receiver lambda but is invoked with the
 * dialog passed as its receiver argument, which behaves the same as receiver.block().
 */
inline fun <reified T : GenericLandscapeDialog, R> AppCompatActivity.showGenericLandScapeDialog(receiver: T, block: T.() -> R): R =
    supportFragmentManager.beginTransaction().let { fragmentTransaction ->
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName)?.let { temp ->
            fragmentTransaction.remove(temp)
        }
        fragmentTransaction.addToBackStack(null)

        T::class.java.simpleName.let { tag ->
            receiver.addToLifeCycle(lifecycle)
            receiver.show(fragmentTransaction, tag)
        }
        block.invoke(receiver)
    }
