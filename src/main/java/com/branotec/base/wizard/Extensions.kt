/*
 * Shared view and keyboard helpers for the wizard. They toggle visibility and fill text, convert
 * sizes using the system display metrics, and hide, show or query the soft keyboard. They also
 * forward keyboard listener registration to KeyboardVisibilityEvent and crop bitmaps. The
 * top-level toDp, toPx and crop functions only delegate to the extension forms, so behaviour lives
 * in one place.
 */
package com.branotec.base.wizard

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.branotec.base.wizard.callback.KeyboardVisibilityEventListener
import com.branotec.base.wizard.callback.Unregister
import kotlin.math.roundToInt

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibilityOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.visibilityOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * Accepts either a String or a string resource id; hides the view when there is nothing to show.
 */
fun TextView.setTextAndVisibilityAny(any: Any) {
    // Hiding first means any path that sets no text, such as a blank string or a resource id whose
    // setText throws, leaves the view GONE.
    gone()
    when (any) {
        is String -> {
            if (any.isNotBlank()) {
                setText(any)
                visible()
            }
        }
        is Int -> try {
            setText(any)
            visible()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        else -> throw Exception("Param should be String OR StringRes!")
    }
}


/**
 * applyDimension with DIP multiplies by the system density and the result is truncated, so 10 at
 * density 2.75 gives 27.
 */
fun Int.toDp(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
).toInt()

/**
 * This truncates rather than rounds, so 3 at density 1.5 gives 4, not 5.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The same conversions in the call form the widgets use: toDp(10), toPx(14).
 */
@JvmName("toDpOf")
fun toDp(value: Int): Int = value.toDp()

@JvmName("toPxOf")
fun toPx(value: Int): Int = value.toPx()

fun Fragment.hideKeyboard() {
    // When activity is null nothing runs. A missing content view is passed on as null, and
    // hideKeyboard returns early on null.
    activity?.findViewById<View>(android.R.id.content).let {
        activity?.hideKeyboard(it)
    }
}

fun Activity.hideKeyboard() {
    // When nothing has focus, the content view still supplies a window token for the input
    // manager.
    hideKeyboard(currentFocus ?: findViewById(android.R.id.content))
}

fun Context.hideKeyboard(view: View?) {
    view ?: return
    // The work is queued on the view's message queue rather than run at once, so it happens after
    // the current pass on the UI thread.
    view.post {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE)
        (inputMethodManager as InputMethodManager?)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Context.showKeyboard(view: View?) {
    view ?: return
    view.post {
        view.requestFocus()
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * As a side effect this hides the keyboard for the view's window. It returns the manager's
 * isActive, or true when no manager is obtained.
 */
fun Context.keyboardVisibility(view: View?) : Boolean {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    return imm?.isActive ?: true
}

fun registerKeyboardVisibilityListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregister {
    return KeyboardVisibilityEvent.registerEventListener(activity, listener)
}

/**
 * The call form the progress bar uses: crop(bitmap, width, height, 1f, 0.5f).
 */
@JvmName("cropBitmap")
fun crop(bitmap: Bitmap, targetWidth: Int, targetHeight: Int, horizontalCenterPercent: Float = 0.5f, verticalCenterPercent: Float = 0.5f): Bitmap? =
    bitmap.crop(targetWidth, targetHeight, horizontalCenterPercent, verticalCenterPercent)

fun Bitmap.crop(
    targetWidth: Int,
    targetHeight: Int,
    horizontalCenterPercent: Float = 0.5f,
    verticalCenterPercent: Float = 0.5f
): Bitmap? {
    // The centre fractions are checked before anything else, so out-of-range values throw even
    // when no crop would be needed.
    if (horizontalCenterPercent < 0f || horizontalCenterPercent > 1f || verticalCenterPercent < 0f || verticalCenterPercent > 1f) {
        throw IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.")
    }
    val sourceWidth = this.width
    val sourceHeight = this.height
    if (targetWidth == sourceWidth && targetHeight == sourceHeight) {
        return this
    }
    val matrix = Matrix()
    val scaleX = targetWidth.toFloat() / sourceWidth.toFloat()
    val scaleY = targetHeight.toFloat() / sourceHeight.toFloat()
    // The larger ratio makes the scaled source cover the target in both dimensions. For a 400x200
    // source and a 100x100 target, scaleX is 0.25 and scaleY is 0.5, so 0.5 is used and a 200x200
    // source window is taken.
    val scale = scaleX.coerceAtLeast(scaleY)
    matrix.setScale(scale, scale)
    val scaledWidth = (targetWidth.toFloat() / scale).roundToInt()
    val scaledHeight = (targetHeight.toFloat() / scale).roundToInt()
    // The window is centred on the fraction and clamped inside the source. In the example above,
    // left is 400*0.5-100 = 100 and top is 200*0.5-100 = 0. scaledWidth / 2 uses integer division.
    val left = (sourceWidth.toFloat() * horizontalCenterPercent - scaledWidth / 2).toInt()
        .coerceAtMost(sourceWidth - scaledWidth)
        .coerceAtLeast(0)
    val top = (sourceHeight.toFloat() * verticalCenterPercent - scaledHeight / 2).toInt()
        .coerceAtMost(sourceHeight - scaledHeight)
        .coerceAtLeast(0)
    return try {
        Bitmap.createBitmap(
            this,
            left,
            top,
            scaledWidth,
            scaledHeight,
            matrix,
            true
        )
    } catch (ex: IllegalArgumentException) {
        // A failing createBitmap is logged and turned into a null result instead of being thrown.
        Log.e("Bitmap", ex.message ?: "")
        null
    }
}
