package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.branotec.utils.dialog.GenericDialog

/**
 * createGenericDialog in the forms its callers use, built from this package's dialog listener and
 * close callbacks: properties run first, then each default close / positive / negative handler is
 * installed only when its flag is still set. The dialog is returned without create().
 */
fun Activity.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(this, GenericDialogLoginListener()).apply(properties)
    if (dialog.isCloseActivityAfterError) {
        dialog.closeClickListener(GenericDialogCloseActivity1(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseActivity2(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseActivity3(dialog, this))
    }
    return dialog
}

fun Fragment.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(requireContext(), GenericDialogLoginListener2()).apply(properties)
    if (dialog.isCloseFragmentAfterError) {
        dialog.closeClickListener(GenericDialogCloseFragment1(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseFragment2(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseFragment3(dialog, this))
    }
    return dialog
}

/**
 * A fragment's context is its host activity, which the default handlers close; any other context
 * gets the caller's handlers only.
 */
fun Context.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog =
    (this as? Activity)?.createGenericDialog(properties)
        ?: GenericDialog(this, GenericDialogLoginListener()).apply(properties)

@JvmName("createGenericDialogWithContext")
fun createGenericDialog(context: Context, properties: GenericDialog.() -> Unit): GenericDialog =
    context.createGenericDialog(properties)

/* The names under which callers build the same dialog by hand (listener, then close / positive /
 * negative callbacks of a fragment's dialog). */
typealias CreateGenericDialog3 = GenericDialogLoginListener2
typealias GenericDialogNoopCallback = GenericDialogLoginListener2
typealias CreateGenericDialog4Close = GenericDialogCloseFragment1
typealias CreateGenericDialog4Positive = GenericDialogCloseFragment2
typealias CreateGenericDialog4Negative = GenericDialogCloseFragment3
typealias CloseFragmentCallback = GenericDialogCloseFragment1
typealias PositiveDefaultCallback = GenericDialogCloseFragment2
typealias NegativeDefaultCallback = GenericDialogCloseFragment3
