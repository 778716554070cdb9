package com.valvinia.mobile.ui.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A method which strips a given string of any html tags and formatting.
     *
     * @param strIn A string which contains html tags and formatting.
     * @return The given string minus the html tags and formatting.
     */
    public static String stripHtml(String strIn) {
        // Parsing twice handles escaped markup: "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>" after
        // the first pass and "hi" after the second.
        String tmp = Html.fromHtml(strIn).toString();
        tmp = Html.fromHtml(tmp).toString();
        return tmp;
    }

    /**
     * A method which strips a given string of any html tags and formatting.
     *
     * @param strIn A string which contains html tags and formatting.
     * @return The given string minus the html tags and formatting.
     */
    public static String stripHtmlForDetails(String strIn) {
        // Literal paragraph tags are removed between passes so the second parse does not turn them
        // into line breaks.
        String tmp = Html.fromHtml(strIn).toString().replaceAll("<p>", "").replaceAll("</p>", "");
        tmp = Html.fromHtml(tmp).toString();
        return tmp;
    }

    private static final String IMAGE_PATTERN =
            "([^\\s]+(\\.(?i)(bmp|jpg|gif|png))$)";

    /**
     * Checks if a given string contains and suffix of an image.
     *
     * @param imageURL A string which might contains image suffix or not.
     * @return True if the given string contains and suffix of an image, false otherwise.
     */
    public static boolean doesContainImageSuffix(String imageURL) {
        Pattern pattern = Pattern.compile(IMAGE_PATTERN);
        Matcher matcher = pattern.matcher(imageURL);
        return matcher.matches();
    }

    /**
     * A Method that separates thousands of a given string
     * and returns the string as a new string which contains decimal marks.
     *
     * @param src A string which wants to be formatted with thousands separator.
     * @return A string which contains the src string which was formatted with thousands separator.
     */
    public static String formatAmount(String src) {
        String res;
        try {
            // US locale keeps the comma separator whatever the device locale: "1234567" gives
            // "1,234,567". Non-integers or values past int range, such as "12.5" or "3000000000",
            // come back unchanged.
            res = NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(src));
        } catch (Exception e) {
            res = src;
        }
        return res;
    }

    /**
     * Check if a String contains ONLY the allowed characters.
     *
     * @param str        check if this string is valid
     * @param validChars set of chars that are allowed
     */
    public static boolean isStringValid(String str, String validChars) {

        // An empty str is valid; a null str or validChars throws.
        boolean res = true;

        int strLen = str.length();
        char[] arrStr = new char[strLen];
        str.getChars(0, strLen, arrStr, 0);
        char currChar;

        for (int c = 0; c < strLen; c++) {

            currChar = arrStr[c];
            if (validChars.indexOf(currChar) == -1) {
                res = false;
                break;
            }

        }

        return res;
    }

    public static String getAsRtl(String text) {
        String[] texts = text.split(" ");
        String addedRtlText = "";

        if (texts.length > 1) {
            addedRtlText = "\u200F" + texts[0] + " ";
            for (int i = 1; i < texts.length; i++) {
                addedRtlText += texts[i] + "\u200F" + " ";
            }
        }
        else {
            addedRtlText = "\u200F" + text + "\u200F";
        }

        return addedRtlText.replaceAll("\"", "\u05F4").trim();
    }

    public static SpannableStringBuilder applyBoldTags(String target) {
        return applyStyleSpanForPattern(target, "**", Typeface.BOLD);
    }

    private static SpannableStringBuilder applyStyleSpanForPattern(String target, String pattern, int style) {
        if (target == null) {
            return null;
        }
        SpannableStringBuilder retVal = new SpannableStringBuilder();
        // Counts non-overlapping markers, then rounds down to an even number so an unpaired marker
        // stays as literal text. "a **b** **c": (11 - 5) / 2 = 3, rounded to 2.
        int targetPatternCount = (target.length() - target.replace(pattern, "").length()) / pattern.length();
        targetPatternCount -= targetPatternCount % 2;
        int startTargetPatternIndex = 0;
        int targetPatternLength = pattern.length();
        int pendingText = 0;
        // Odd occurrences open a span and even ones close it. The markers themselves are not
        // copied, so "x**y** end" gives "xy end" with "y" styled.
        for (int i = 1; i <= targetPatternCount; i++) {
            int endTargetPatternIndex = target.indexOf(pattern, startTargetPatternIndex);
            if (i % 2 != 0) { //it's start pattern
                retVal.append(target.substring(startTargetPatternIndex, endTargetPatternIndex));
                pendingText = retVal.length();
                startTargetPatternIndex = endTargetPatternIndex + targetPatternLength;
            } else {
                retVal.append(target.substring(startTargetPatternIndex, endTargetPatternIndex));
                retVal.setSpan(new StyleSpan(style), pendingText, retVal.length(), 0);
                startTargetPatternIndex = endTargetPatternIndex + targetPatternLength;
            }
        }

        //adding remaining text after the pattern
        if (startTargetPatternIndex < target.length()) {
            retVal.append(target.substring(startTargetPatternIndex));
        }
        return retVal;
    }

    public static SpannableStringBuilder addBullet(SpannableStringBuilder toStyle) {

        return new SpannableStringBuilder().append("\u2022 ").append(toStyle);
    }

    /**
     * Generate random string of upper-case letters
     *
     * @param maxLength the string is shorter than this length
     */
    public static String random(int maxLength) {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        // The length falls in 0 to maxLength - 1; a maxLength of zero or less throws
        // IllegalArgumentException.
        int randomLength = generator.nextInt(maxLength);
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            tempChar = (char) (generator.nextInt(26) + 65);
            randomStringBuilder.append(tempChar);
        }
        return randomStringBuilder.toString();
    }

    /**
     * Check if string is numeric
     */
    public static boolean isNumeric(String str) {
        // An empty string counts as numeric. Character.isDigit also accepts non-ASCII digits, such
        // as Arabic-Indic ones.
        if (str != null) {
            int sz = str.length();
            for (int i = 0; i < sz; i++) {
                if (Character.isDigit(str.charAt(i)) == false) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
