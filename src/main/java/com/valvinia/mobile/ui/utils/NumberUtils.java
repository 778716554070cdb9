/*
 * Cleans and formats amount and phone strings for display. The helpers remove currency and
 * grouping characters, add grouping separators with a currency prefix, force two-decimal amounts,
 * and reduce phone numbers to digits. Each is an independent static method with no shared state.
 */
package com.valvinia.mobile.ui.utils;

import com.valvinia.mobile.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.Formatter;

public class NumberUtils {
    /**
     * stripInvalidCharacters removes each of these characters wherever it occurs; for example,
     * "1,234 " becomes "1234".
     */
    private static final String REMOVE_CHARS = "\u20aa, ";

    public static String stripInvalidCharacters(String processStr) {
        for (char c : REMOVE_CHARS.toCharArray()) {
            processStr = processStr.replace("" + c, "");
        }
        return processStr;
    }

    public static String addCharacters(String numberToConvert, String curr) {
        LogUtils.d("NumberUtils", "Number to convert = " + numberToConvert);
        Formatter formatter = new Formatter();
        // Parses the whole string as an int, so decimals or separators throw
        // NumberFormatException. Grouping follows the default locale; for example, "1234567" with
        // "X" gives "X 1,234,567" in an English locale.
        int number = Integer.parseInt(numberToConvert);
        String result = curr.concat(" " + formatter.format("%,d", number).toString());
        LogUtils.d("NumberUtils", "Result Number = " + result);
        return result;
    }

    /**
     * @param text
     * @return formated amount that may contain NIS sign or not (if null is sent)
     */
    public static String formatNisNumber(String text, String bankCurrency) {
        String returnVal = "";
        if (text == null) {
            return "";
        } else {
            returnVal = text;
        }
        try {
            double val = Double.valueOf(text);
            DecimalFormat df = new DecimalFormat("###,###,###,###.00");
            returnVal = df.format(val);
            // DecimalFormat drops the leading zero for values under 1 (0.5 gives ".50", -0.5 gives
            // "-.50"), so the branches below put it back as " 0.50" and "-0.50". Zero, including
            // -0.0, becomes " 0.00".
            if (val == 0) {
                returnVal = " 0.00";
            } else if (Math.abs(val) < 1) {
                if (val < 0) {
                    returnVal = returnVal.replace("-", "-0");
                } else {
                    returnVal = " 0" + returnVal;
                }
            }

        } catch (NumberFormatException e1) {
            // not a number, the text is kept as it is
        }

        // Non-numeric text also reaches this step unchanged. With a currency, inner spaces are
        // kept, so 0.5 gives "X  0.50"; without one, every space is removed, so " 0.50" becomes
        // "0.50".
        if (bankCurrency != null) {
            returnVal = bankCurrency + " " + returnVal;
        } else {
            returnVal = returnVal.replace(" ", "");
        }
        return returnVal;
    }

    public static String extractPhoneNumber(String phoneNumber) {

        // Replaces the +972 prefix with 0, then drops every non-digit: "+972-3-1234567" becomes
        // "031234567". A null argument throws NullPointerException.
        return phoneNumber.replace("+972", "0").replaceAll("\\D", "");
    }

}
