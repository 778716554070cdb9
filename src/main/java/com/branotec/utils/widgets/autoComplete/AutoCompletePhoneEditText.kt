package com.branotec.utils.widgets.autoComplete

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet

/**
 * autoCompleteEditText for phone numbers,
 * with small edition to the afterTextChange that puts a dash after the prefix
 */
class AutoCompletePhoneEditText(context: Context, attrs: AttributeSet) : AutoCompleteEditText(context, attrs) {

    private var oldNumberLength: Int = 0
    /**
     * 11 = a three-digit prefix, a dash and seven more digits.
     */
    private var maxLength: Int = 11
    private var passRegex: (() -> Unit)? = null
    private var failedRegex: (() -> Unit)? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        mEditText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        mEditText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * function the while text changed put it's in the phone pattern with dash,
     * and calls the regex validation listeners
     */
    override fun afterTextChange() {
        val thisNumberLength = text.length
        // Held before reformatting; the selection offsets below count from this text.
        val currentText = text

        //add or remove the dash after the prefix
        when {
            // When deleting back to "050-", the dash is dropped: "050-" becomes "050", cursor at
            // 3.
            oldNumberLength > thisNumberLength -> {
                if (thisNumberLength == 4 && currentText.contains("-")) {
                    text = formattedToNumbers(currentText)
                    mEditText.setSelection(currentText.length - 1)
                }
            }
            // Typing a fourth digit inserts the dash: "0501" becomes "050-1", cursor at 5.
            thisNumberLength == 4 && !currentText.contains("-") -> {
                text = numbersToFormatted(currentText)
                mEditText.setSelection(currentText.length + 1)
            }
        }
        // Stored so the next call can tell deletion from typing.
        oldNumberLength = thisNumberLength

        //set regex validator
        if (passRegex != null && failedRegex != null) {
            // Validation runs only when both listeners are set; the full length is 11 with the
            // dash or 10 without.
            maxLength = if (currentText.contains("-")) 11 else 10
            mEditText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            when {
                currentText.contains("-") && thisNumberLength >= 11 -> passRegex?.invoke()
                !currentText.contains("-") && thisNumberLength >= 10 -> passRegex?.invoke()
                else -> failedRegex?.invoke()
            }
        }


        // Called last, so the suggestion filter runs on the reformatted text.
        super.afterTextChange()
    }

    private fun numbersToFormatted(input: String): String {
        val firstPart = input.substring(0, 3)
        val lastPart = input.substring(3, input.length)
        return String.format("%s-%s", firstPart, lastPart)
    }

    private fun formattedToNumbers(input: String): String {
        // The dash is removed, then one character is cut at the end: "050-" gives "050".
        return replaceDelimiter(input).substring(0, input.length - 1)
    }

    private fun replaceDelimiter(delimiter: String): String {
        return delimiter.replace("-", "")
    }

    /**
     * @return the text as shown, with the dash
     */
    var formattedText: String
        get() = text
        public set(value) {
            text = value
        }

    val unformattedText: String
        get() = replaceDelimiter(formattedText)

    /**
     * "050-1234567" gives ["050", "1234567"]; text without a dash gives one element.
     */
    val phoneParts: List<String>
        get() = formattedText.split("-")

    /**
     * listeners that called while the regex pass or failed
     */
    fun setRegexListener(passRegex: () -> Unit, failedRegex: () -> Unit) {
        this.passRegex = passRegex
        this.failedRegex = failedRegex
    }
}
