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
        dialog.closeClickListener(GenericDialogCloseActivityOnCloseClick(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseActivityOnPositiveClick(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseActivityOnNegativeClick(dialog, this))
    }
    return dialog
}

fun Fragment.createGenericDialog(properties: GenericDialog.() -> Unit): GenericDialog {
    val dialog = GenericDialog(requireContext(), GenericDialogLoginListener()).apply(properties)
    if (dialog.isCloseFragmentAfterError) {
        dialog.closeClickListener(GenericDialogCloseFragmentOnCloseClick(dialog, this))
    }
    if (dialog.isPositiveDefaultCallback) {
        dialog.positiveClickListener(GenericDialogCloseFragmentOnPositiveClick(dialog, this))
    }
    if (dialog.isNegativeDefaultCallback) {
        dialog.negativeClickListener(GenericDialogCloseFragmentOnNegativeClick(dialog, this))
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

/* The names under which callers build the same dialog by hand (the close / positive / negative
 * callbacks of a fragment's dialog). */
typealias CloseFragmentCallback = GenericDialogCloseFragmentOnCloseClick
typealias PositiveDefaultCallback = GenericDialogCloseFragmentOnPositiveClick
typealias NegativeDefaultCallback = GenericDialogCloseFragmentOnNegativeClick
