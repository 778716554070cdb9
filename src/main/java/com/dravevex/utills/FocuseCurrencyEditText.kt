/*
 * Extends CurrencyEditText with focus handling, a back-key hook, max-value filters and a way to
 * start from an empty field. When focus leaves, a fractional amount is rewritten with the text
 * listener detached. When focus arrives, the cursor moves to the end and any shown error is
 * cleared.
 */
package com.dravevex.utills

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.CurrencyEditText
import java.math.BigDecimal
import java.util.Locale

class FocuseCurrencyEditText : CurrencyEditText {

    @Throws(IllegalAccessException::class)
    constructor(context: Context) : super(context)

    @Throws(IllegalAccessException::class)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    @Throws(IllegalAccessException::class)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (mEditText.text.isNullOrEmpty() && startState) {
            mEditText.setText("")
        }
        if (!hasFocus) {
            // Kotlin == calls BigDecimal.equals, which also compares scale, so only a value equal
            // to ZERO at the same scale returns here.
            if (moneyValue == BigDecimal.ZERO) return
            if (moneyValueString.contains(".")) {
                // The listener is removed while the text is rewritten, so the rewrite is not
                // handled as typing, and is added back afterwards.
                removeListener()
                // A trailing ".0" is dropped, any other fraction is shown with two decimals
                val subString: String = moneyValueString.substring(moneyValueString.indexOf("."), moneyValueString.length)
                if (subString.equals(".0")) {
                    // Keeps the text before its first dot, e.g. "12.0" becomes "12".
                    mEditText.setText(mEditText.text?.subSequence(0, mEditText.text.toString().indexOf("."))?.toString())
                } else {
                    // Locale.US keeps the separator a dot, e.g. 12.5 becomes "12.50".
                    mEditText.setText(String.format(Locale.US, "%.2f", moneyValue))
                }
                addListener()
            }
        } else {
            // post defers the selection until after the current focus handling, so the cursor
            // lands at the end. Null text gives position 0.
            mEditText.post(Runnable { mEditText.setSelection(mEditText.text?.length ?: 0) })
            if (mErrorText.text.length > 0) {
                setError(null)
            }
        }
    }

    fun showErrorAndRaiseKeyboard(error: String?) {
        mEditText.requestFocus()
        context.showKeyboard(mEditText)
        setError(error)
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false so the back key still goes on to normal handling after the keyboard is
        // hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) context.hideKeyboard(mEditText)
        return false
    }

    val moneyValue_2: String
        get() {
            // An empty field gives "" instead of moneyValue's string form.
            if (mEditText.text.isNullOrEmpty()) {
                return ""
            }
            return moneyValue.toString()
        }


    fun setMaxValue(max: Int) {
        // Replaces every existing filter with a single InputFilterMax.
        mEditText.filters = arrayOf(InputFilterMax(max))
    }

    fun setMaxValue(max: String) {
        mEditText.filters = arrayOf(InputFilterMax(max))
    }

    fun startClear() {
        // The flag makes the next focus change on empty text set the text to "" again.
        startState = true
        mEditText.setText("")
    }
}
