/*
 * Phone-number field on BaseEditText. In dash mode it inserts or removes a single dash as digits
 * are typed or deleted, placing it after a prefix from setPhonePrefix or else after the third
 * digit. afterTextChange keeps the previous length to tell deleting from typing. Once
 * setRegexListener has supplied callbacks, it also resizes the length filter and reports whether
 * the number is complete. getPhoneParts splits the text into prefix and number, at the dash or by
 * regex.
 */
package com.branotec.utils.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.branotec.utils.R
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Phone number input. The maximum length is 11 characters when the number is displayed with a dash
 * ('isDisplayedWithDash' attr) and 10 without it.
 * Once setRegexListener is called, the length filter is updated automatically on every text change.
 */
open class PhoneEditText(context: Context, attrs: AttributeSet) : BaseEditText(context, attrs) {

    private var oldNumberLength = 0
    private var maxLength = 11
    private var isDisplayedWithDash = true
    private var mPhonePrefix: ArrayList<String>? = null

    // Invoked after each text change, depending on whether the number is complete
    private var passRegex: (() -> Unit)? = null
    private var failedRegex: (() -> Unit)? = null

    var formattedText: String
        get() = text
        set(value) {
            text = value
        }

    init {
        init(context, attrs)
    }

    fun setPhonePrefix(phonePrefix: ArrayList<String>) {
        mPhonePrefix = phonePrefix
    }

    private fun init(context: Context, set: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(set, R.styleable.PhoneEditText)
        isDisplayedWithDash = typedArray.getBoolean(R.styleable.PhoneEditText_isDisplayedWithDash, true)

        typedArray.recycle()

        if (!isDisplayedWithDash) {
            maxLength--
        }

        mEditText.inputType =InputType.TYPE_CLASS_NUMBER
    }

    fun setTextFilter(text: String) {
        // The filter uses the current maxLength, which afterTextChange may have changed from the
        // value set in init.
        setFilter(arrayOf<FilterTypes>(FilterTypes.LengthFilter(maxLength, text)))
    }

    public override fun afterTextChange() {
        val textLength = text.length
        var text = text

        // Add dash after 3 digits and check if the user deletes the dash, if he does --> delete the last char
        if (isDisplayedWithDash) {
            // A shorter text than last time means deletion. Reaching 4 characters with a dash,
            // e.g. '054-', strips the dash and puts the cursor at 3.
            if (oldNumberLength > textLength) {
                if (textLength == 4 && text.contains("-")) {
                    this.text = formattedToNumbers(text)
                    mEditText.setSelection(text.length - 1)
                }
            } else if (mPhonePrefix != null && !text.contains("-")) {
                // The typed digits match a known prefix --> add the dash after it
                if (mPhonePrefix!!.contains(text)) {
                    this.text = numbersToFormatted(text, text.length)
                    mEditText!!.setSelection(text.length + 1)
                }
            } else if (textLength == 4 && !text.contains("-")) {
                this.text = numbersToFormatted(text)
                mEditText!!.setSelection(text.length + 1)
            }
        }
        oldNumberLength = textLength
        if (passRegex != null && failedRegex != null) {
            // The limit follows the text read at entry, not the rewritten one: 10 without a dash,
            // 11 with one. Reaching it calls passRegex, e.g. '054-1234567'; anything shorter calls
            // failedRegex.
            val length = if (!text.contains("-")) 10 else 11
            maxLength = length
            setFilter(arrayOf<FilterTypes>(FilterTypes.BaseLengthFilter(length)))
            if (text.contains("-") && textLength >= 11) {
                passRegex?.invoke()
            } else if (!text.contains("-") && textLength >= 10) {
                passRegex?.invoke()
            } else {
                failedRegex?.invoke()
            }
        }
        super.afterTextChange()
    }

    fun numbersToFormatted(text: String, i: Int): String {
        // i must lie between 0 and text.length: '021234567' with i = 2 gives '02-1234567'.
        return String.format("%s-%s", text.substring(0, i), text.substring(i, text.length))
    }

    fun numbersToFormatted(toFormat: String): String {
        // The input needs at least 3 characters, and the split always falls after the third.
        return String.format("%s-%s", toFormat.substring(0, 3), toFormat.substring(3, toFormat.length))
    }

    private fun formattedToNumbers(unformatted: String): String {
        // With exactly one dash the end index equals the stripped length, so every digit is kept:
        // '054-' gives '054'.
        return replaceDelimiter(unformatted).substring(0, unformatted.length - 1)
    }

    private fun replaceDelimiter(unformatted: String): String {
        return unformatted.replace("-", "")
    }

    val unformattedText: String
        @JvmName("unformattedText") get() = getUnformattedText()

    val phoneParts: List<String>
        @JvmName("phoneParts") get() = getPhoneParts()

    fun getUnformattedText(): String {
        return replaceDelimiter(formattedText)
    }



    // Return by default - [0] = prefix, [1] = phone number

    fun getPhoneParts(): List<String> {
        if (formattedText.contains("-")) {
            // Dashed text returns the split pieces, one more than the number of dashes. For
            // dashless text, each failed match below yields two empty strings.
            return formattedText.split("-")
        }

        // return: [0] prefix, [1] =  phone number
        val results = ArrayList<String>()
        if (mPhonePrefix != null) {
            // Make sure the phone number meets regex
            val pattern: Pattern = Pattern.compile(phoneRegex)
            val matcher: Matcher = pattern.matcher(formattedText)
            // With prefixes '050' and '02', '0501234567' gives ['050', '1234567']. The number part
            // must be seven digits that do not start with 0.
            if (matcher.matches()) {
                results.add(matcher.group(1))
                results.add(matcher.group(2))
            } else {
                results.add("")
                results.add("")
            }
        } else {
            // Without a prefix list, a 3-digit prefix is tried before a 2-digit one, and the
            // number may contain '*'.
            val pattern: Pattern = Pattern.compile("([0-9]{3})-?([0-9*]{7})$")
            val matcher: Matcher = pattern.matcher(formattedText)
            if (matcher.matches()) {
                results.add(matcher.group(1))
                results.add(matcher.group(2))
            } else {
                val pattern: Pattern = Pattern.compile("([0-9]{2})-?([0-9*]{7})$")
                val matcher: Matcher = pattern.matcher(formattedText)
                if (matcher.matches()) {
                    results.add(matcher.group(1)?: "")
                    results.add(matcher.group(2)?: "")
                } else {
                    results.add("")
                    results.add("")
                }
            }
        }
        return results
    }

    private val phoneRegex: String
        get() {
            if (mPhonePrefix != null) {
                // Prefixes are appended unescaped, so regex characters in them act as regex. An
                // empty list leaves an empty first group.
                val regex: StringBuilder = StringBuilder("^(")
                var index = 0
                for (prefix in mPhonePrefix!!) {
                    regex.append("(?:$prefix)")
                    // The counter puts '|' between prefixes but not after the last one.
                    index++
                    if (index != mPhonePrefix!!.size) {
                        regex.append("|")
                    }
                }
                regex.append(")-?([1-9][0-9]{6})$")
                return regex.toString()
            }
            return "^([0-9]{3})-?([0-9]{7})$"
        }

    /**
     * After each text change the max length is set to 11 when the text contains a dash and to 10 otherwise.
     */
    fun setRegexListener(pass: (() -> Unit), failed: (() -> Unit)) {
        passRegex = pass
        failedRegex = failed
    }

    fun setIsDisplayedWithDash(isDisplayedWithDash: Boolean) {
        // Only the flag changes; maxLength keeps the value init derived from the XML attribute.
        this.isDisplayedWithDash = isDisplayedWithDash
    }
}
