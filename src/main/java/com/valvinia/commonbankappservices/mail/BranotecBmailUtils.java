/*
 * Static input checks for the mail screens: password rules with error dialogs, an email shape
 * check, and a substring counter that the email check uses. validatePassword reports each failure
 * through the activity's error manager before returning false, while validateEmailV2 returns false
 * without any dialog. Both turn any exception into false.
 */
package com.valvinia.commonbankappservices.mail;

import android.text.TextUtils;

import com.valvinia.mobile.ui.BranotecActivity;

import java.util.regex.Pattern;

public class BranotecBmailUtils {

    /**
     * Checks run in order: both fields non-empty, then equal, then exactly 8 characters with at
     * least one ASCII digit and one ASCII letter; each failure opens its own error code.
     * "abcd1234" passes, "abcdefgh" fails for lack of a digit and "abc123" fails on length.
     */
    public static boolean validatePassword(String password, String repeatedPassword, BranotecActivity activity){
        // Starts false and is set true only on the full pass, so an exception caught below also
        // yields false.
        boolean valid = false;
        try {
            if(TextUtils.isEmpty(password) || TextUtils.isEmpty(repeatedPassword)){
                activity.getErrorManager().openAlertDialog(activity, 379);

                return false;
            }

            if(password.equals(repeatedPassword)){
                if(password.length() == 8){
                    //check Digits
                    String numberPattern = "[0-9]";
                    boolean numberWasFound = Pattern.compile(numberPattern).matcher(password).find();
                    //check letters
                    String lowerCasePattern = "[a-z]";
                    String upperCasePattern = "[A-Z]";
                    boolean lowerCaseWasFound = Pattern.compile(lowerCasePattern).matcher(password).find();
                    boolean upperCaseWasFound = Pattern.compile(upperCasePattern).matcher(password).find();

                    if(numberWasFound && (lowerCaseWasFound || upperCaseWasFound)){
                        valid = true;
                    } else {
                        activity.getErrorManager().openAlertDialog(activity, 375);
                    }
                } else {
                    activity.getErrorManager().openAlertDialog(activity, 375);
                }
            } else {
                activity.getErrorManager().openAlertDialog(activity, 376);
            }
        } catch (Exception exc) {

        }
        return valid;
    }




    public static boolean validateEmailV2(String email) {
        boolean valid = true;

        try {
            if(TextUtils.isEmpty(email)){
                return false;
            }

            String firstCharacter = email.substring(0,1);
            String lastCharacter = email.substring(email.length()-1,email.length());

            if(!checkForDigitOrLetter(firstCharacter) || !checkForDigitOrLetter(lastCharacter)){
                return false;
            }

            if(countMatches(email,"@") != 1) {
                return false;
            }

            // The last-character check already ensures '@' is not the final character, so this
            // one-character substring exists.
            String firstCharacterAfterA = email.substring(email.indexOf('@') + 1,email.indexOf('@') + 2);

            if(!checkForDigitOrLetter(firstCharacterAfterA)){
                return false;
            }

            String domainString = email.substring(email.indexOf('@') + 1,email.length());

            if(countMatches(domainString,".") < 1){
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return valid;
    }

    /**
     * Returns true if the string contains at least one ASCII digit or letter anywhere; callers
     * pass single characters, where this means that character itself is one.
     */
    private static boolean checkForDigitOrLetter(String string) {
        //check Digits
        String numberPattern = "[0-9]";
        boolean numberWasFound = Pattern.compile(numberPattern)
                .matcher(string).find();

        //check letters
        String lowerCasePattern = "[a-z]";
        String upperCasePattern = "[A-Z]";
        boolean lowerCaseWasFound = Pattern.compile(lowerCasePattern)
                .matcher(string).find();
        boolean upperCaseWasFound = Pattern.compile(upperCasePattern)
                .matcher(string).find();

        if (numberWasFound || lowerCaseWasFound || upperCaseWasFound) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts non-overlapping occurrences by jumping past each match, so "aaaa" with "aa" gives 2.
     * An empty str or sub returns 0, which also keeps the loop from spinning forever on an empty
     * sub.
     */
    public static int countMatches(String str, String sub) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = str.indexOf(sub, idx)) != -1) {
            count++;
            idx += sub.length();
        }
        return count;
    }

}
