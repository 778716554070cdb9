/*
 * Checks user input strings against patterns, and matches() requires the whole string to fit. The
 * character-class checks use "+", so an empty string never passes them. The phone checks chain a
 * prefix test, a regex of area prefixes followed by seven digits, and a length test. They return a
 * pair of validity and a numeric code, with -1 when the number is valid.
 * validateCelAndHomePhoneWithErrorCode handles nine-character numbers itself and hands every other
 * length to validatePhonePrefixAndErrorCode.
 */
package com.branotec.utils

import android.util.Patterns
import java.util.regex.Pattern

object ValidationUtils {

    private fun checkValidity(inputStr: String, pattern: Pattern): Boolean {
        return pattern.matcher(inputStr).matches()
    }

    fun validateTextCharacters(inputString: String, maxLength: Int): Boolean {
        val pattern = Pattern.compile("^[ a-zA-Z0-9\\u0590-\\u05fe.,:*_\\u0027\\u05f3@#]+$")
        // The length limit is applied only after the pattern matches, and it counts UTF-16 chars.
        return checkValidity(inputString, pattern) && inputString.length <= maxLength
    }

    fun validateLanguageHebrew(inputString: String): Boolean {
        val pattern = Pattern.compile("^[\\u0590-\\u05fe ]+$")
        return checkValidity(inputString, pattern)
    }

    fun validateNumbersAndEnglishLettersLogin(inputString: String): Boolean {
        val pattern = Pattern.compile("^[0-9a-zA-Z!]+$")
        return checkValidity(inputString, pattern)
    }

    fun validateNumbers(inputString: String): Boolean {
        val pattern = Pattern.compile("^[0-9]+$")
        return checkValidity(inputString, pattern)
    }

    fun validatePhoneNumbersPrefix(inputString: String): Boolean {
        val pattern =
            Pattern.compile("^((?:079)|(?:077)|(?:076)|(?:074)|(?:073)|(?:072)|(?:059)|(?:058)|(?:057)|(?:055)|(?:054)|(?:053)|(?:052)|(?:051)|(?:050)|(?:09)|(?:08)|(?:04)|(?:03)|(?:02))-?([1-9][0-9]{6})$")
        return checkValidity(inputString, pattern)
    }

    fun validateNumbersAndEnglishLetters(inputString: String): Boolean {
        val pattern = Pattern.compile("^[0-9a-zA-Z]+$")
        return checkValidity(inputString, pattern)
    }

    fun validateNumbersAndEnglishAndHebrewAndSpecificLetters(inputString: String): Boolean {
        val pattern = Pattern.compile("^[ 0-9a-zA-Z\\u0590-\\u05fe.,:*_'-]+$")
        return checkValidity(inputString, pattern)
    }

    fun validateNoSpecialChars(inputString: String): Boolean {
        val pattern = Pattern.compile("^[0-9a-zA-Z\\u0590-\\u05fe ]+$")
        return checkValidity(inputString, pattern)
    }

    fun validatePhonePrefix(phoneNum: String): Boolean {
        return phoneNum.startsWith("05") ||
                phoneNum.startsWith("072") ||
                phoneNum.startsWith("073") ||
                phoneNum.startsWith("074") ||
                phoneNum.startsWith("076") ||
                phoneNum.startsWith("077")
    }

    /**
     * The first failing test decides the code. "021234567" fails the prefix test and gives 53.
     * "050-1234567" passes both patterns but has 11 characters, so it gives 373. "0501234567"
     * gives (true, -1).
     */
    fun validatePhonePrefixAndErrorCode(phoneNum: String): Pair<Boolean, Int> {
        return when {
            phoneNum.isEmpty() -> Pair(false, 188)
            !validatePhonePrefix(phoneNum) ->
                Pair(false, 53)
            !validatePhoneNumbersPrefix(phoneNum) ->
                Pair(false, 65)
            phoneNum.length != 10 ->
                Pair(false, 373)
            else -> Pair(true, -1)
        }
    }

    fun validateCelAndHomePhoneWithErrorCode(phoneNum: String): Pair<Boolean, Int> {
        when {
            phoneNum.isEmpty() -> return Pair(false, 189)
            // Only two-digit prefixes can fit here, since 2 + 7 = 9. For example, "021234567"
            // matches. Unlike the ten-digit pattern, the seven digits may start with 0.
            phoneNum.length == 9 -> {
                val pattern =
                    Pattern.compile("^((?:079)|(?:077)|(?:076)|(?:074)|(?:073)|(?:072)|(?:059)|(?:058)|(?:057)|(?:055)|(?:054)|(?:053)|(?:052)|(?:051)|(?:050)|(?:09)|(?:08)|(?:04)|(?:03)|(?:02))-?([0-9][0-9]{6})$")
                return if (pattern.matcher(phoneNum).matches())
                    return Pair(true, -1)
                else
                    Pair(false, 65)
            }
            else -> return validatePhonePrefixAndErrorCode(phoneNum)
        }
    }

    /**
     * Uses Android's built-in email pattern and requires the whole string to match.
     */
    fun validateEmail(target: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}
