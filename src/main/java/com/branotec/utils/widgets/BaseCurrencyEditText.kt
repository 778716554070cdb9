package com.branotec.utils.widgets

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * The field of the amount widgets: a subclass that is itself the field's TextWatcher can take itself
 * off (removeListener) while it writes its own formatting, and put itself back (addListener).
 */
open class BaseCurrencyEditText : BaseEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun removeListener() {
        (this as? TextWatcher)?.let { mEditText.removeTextChangedListener(it) }
    }

    fun addListener() {
        (this as? TextWatcher)?.let { mEditText.addTextChangedListener(it) }
    }
}
