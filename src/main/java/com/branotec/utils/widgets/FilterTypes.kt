package com.branotec.utils.widgets

/**
 * The input filters that BaseEditText.setFilter puts on its text field, each reported back to the
 * caller's callback with whether it blocked the input.
 */
sealed class FilterTypes {

    /** At most maxLength chars; errorText is shown under the field while input is blocked. */
    class LengthFilter(val maxLength: Int, val errorText: String? = null) : FilterTypes()

    /** At most maxLength chars, with no error shown. */
    class BaseLengthFilter(val maxLength: Int) : FilterTypes()

    /** Digits and English letters only (the login rule when loginFlow). */
    class PasswordLettersFilter(val loginFlow: Boolean = false) : FilterTypes()

    class CustomRegexFilter(val regex: Regex) : FilterTypes()

    object DisableSpecialCharsFilter : FilterTypes()

    object EmojiFilter : FilterTypes()
}
