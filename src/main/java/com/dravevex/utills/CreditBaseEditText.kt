/*
 * Subclass of BaseEditText with two setMaxValue overloads, taking an Int or a String. Each
 * replaces the inner edit text's whole filter array with a single InputFilterMax, so any filter
 * set earlier, such as a length limit, is dropped.
 */
package com.dravevex.utills

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet

import com.branotec.utils.widgets.BaseEditText

class CreditBaseEditText : BaseEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    fun setMaxValue(maxDigits: Int) {
        getMEditText().filters = arrayOf(InputFilterMax(maxDigits))
    }

    fun setMaxValue(maxDigits: String) {
        getMEditText().filters = arrayOf(InputFilterMax(maxDigits))
    }
}
