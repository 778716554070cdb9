/*
 * Android helpers for showing, hiding and blanking views, building a GenericDialog for a fragment,
 * MD5 hashing, trimming names and GUIDs, and converting date patterns. showGenericDialog builds
 * its dialog through createGenericDialog, which wires optional default listeners that all call
 * closeFragment.
 */
package com.branotec.base.ca.core.utils

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.branotec.base.ca.core.Ca
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun Fragment.showGenericDialog(properties: GenericDialog.() -> Unit): AlertDialog? {
    val genericDialog = createGenericDialog(this, properties)
    return genericDialog.create()
}

fun createGenericDialog(
    fragment: Fragment,
    properties: GenericDialog.() -> Unit
): GenericDialog {
    // Init dialog
    val dialogListenerMock = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = true

    }
    // Throws if the fragment has no context. The caller's block runs before the flags are tested,
    // so its settings decide which default listeners get installed.
    val genericDialog = GenericDialog(fragment.context!!, dialogListenerMock)
    // Init properties before anything else
    properties(genericDialog)
    // Setup default close click listener
    if (genericDialog.isCloseFragmentAfterError)
        genericDialog.closeClickListener {
            genericDialog.closeFragment(fragment)
        }

    // Setup default positive click listener
    if (genericDialog.isPositiveDefaultCallback)
        genericDialog.positiveClickListener {
            genericDialog.closeFragment(fragment)
        }

    // Setup default negative click listener
    if (genericDialog.isNegativeDefaultCallback)
        genericDialog.negativeClickListener {
            genericDialog.closeFragment(fragment)
        }
    return genericDialog
}

fun GenericDialog.closeFragment(
    fragment: Fragment
) {
    // When the dialog is cancelable or meant to stay on the same view, only the dialog is
    // dismissed; otherwise the host activity, if any, is finished.
    when {
        cancelable || isCloseDialogOnSameView -> {
            mDialog?.dismiss()
        }
        else -> {
            fragment.activity?.finish()
        }
    }
}

/**
 * Gives the MD5 digest as 32 lowercase hex chars from the default-charset bytes; any failure is
 * logged and gives an empty string.
 */
fun String.hash(): String {
    return try {
        val digest = MessageDigest.getInstance("MD5")
        digest.reset()
        digest.update(this.toByteArray())
        val messageDigest = digest.digest()
        val hexString = StringBuffer()
        for (aMessageDigest in messageDigest) {
            // Masking with 0xFF turns byte -1 into 255 ("ff"); byte 10 gives "a", which is padded
            // to "0a".
            val h = StringBuilder(Integer.toHexString(0xFF and aMessageDigest.toInt()))
            while (h.length < 2)
                h.insert(0, "0")
            hexString.append(h)
        }
        hexString.toString()
    } catch (e: Exception) {
        CaLoger.e(Ca.TAG, "Failed to hash string : $this; Cause - ${e.message}")
        return ""
    }
}

/**
 * Removes a leading '!' from the name.
 *
 * @return String
 */
fun String.fixedName(): String {
    return this.removePrefix("!")
}

fun String.fixedGuid(): String {
    // Throws if the string has fewer than 36 chars.
    return this.substring(0, 36)
}

/**
 * For example, "18.07.18" parsed with dd.MM.yy and formatted with yyyyMMdd gives "20180718". Any
 * parse error gives an empty string.
 */
fun String.toDateServer(fromPattern: String, toPattern: String): String {
    return try {
        val sdf = SimpleDateFormat(fromPattern, Locale.US)
        val date: Date = sdf.parse(this)
        SimpleDateFormat(toPattern, Locale.US).format(date)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Picks the separator from the string; a length of 8 means a two-digit year. For example,
 * "18-07-18" gives dd-MM-yy. With no known separator it falls back to the dot patterns.
 */
fun String.parseDateFormat() = when {
    contains(".") -> if (length == 8) "dd.MM.yy" else "dd.MM.yyyy"
    contains("-") -> if (length == 8) "dd-MM-yy" else "dd-MM-yyyy"
    contains("/") -> if (length == 8) "dd/MM/yy" else "dd/MM/yyyy"
    length == 8 -> "dd.MM.yy"
    else -> "dd.MM.yyyy"
}
