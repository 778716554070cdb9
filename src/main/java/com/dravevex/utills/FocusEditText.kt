/*
 * Adds helpers to the BaseEditText's inner mEditText that set its input filters and show an error
 * while moving focus to the field. The error helpers each call setError and requestFocus, then may
 * raise the keyboard, and announce text to accessibility services.
 */
package com.dravevex.utills

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import com.dravevex.base.filter.CustomHebrewFilter
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.BaseEditText

class FocusEditText : BaseEditText {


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

    /**
     * Replaces any filters already on mEditText with exactly two, run in array order:
     * CustomHebrewFilter first, then a 20-character length limit.
     */
    fun setHebrewFilter() {
        val FilterArray = arrayOfNulls<InputFilter>(2);
        FilterArray[0] = CustomHebrewFilter();
        FilterArray[1] = InputFilter.LengthFilter(20);
        mEditText.filters = FilterArray;
    }

    fun showErrorAndRaiseKeyboard(error: String?) {
        setError(error)
        mEditText.requestFocus()
        context.showKeyboard(mEditText)
        mEditText.announceForAccessibility(error)
    }

    /**
     * Same steps as the one-argument version, but the accessibility announcement can differ from
     * the error text shown.
     */
    fun showErrorAndRaiseKeyboard(error: String?, announcement: String?) {
        setError(error)
        mEditText.requestFocus()
        context.showKeyboard(mEditText)
        mEditText.announceForAccessibility(announcement)
    }

    /**
     * Like showErrorAndRaiseKeyboard but leaves the soft keyboard as it is.
     */
    fun showError(error: String?) {
        setError(error)
        mEditText.requestFocus()
        mEditText.announceForAccessibility(error)
    }
}
