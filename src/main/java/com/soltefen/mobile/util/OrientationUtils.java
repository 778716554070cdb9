/*
 * Converts between orientation names and Configuration orientation constants. A null or
 * unrecognized name maps to portrait, and any number other than the undefined or landscape
 * constant is named "Portrait".
 */
package com.soltefen.mobile.util;

import android.content.res.Configuration;

public class OrientationUtils {


    public static int parseOrientation(String s) {
        if (s == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        switch (s) {
            case "Portrait":
                return Configuration.ORIENTATION_PORTRAIT;
            case "Landscape":
                return Configuration.ORIENTATION_LANDSCAPE;
            case "Undefined":
                return Configuration.ORIENTATION_UNDEFINED;
                default:
                    return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public static String orientationName(int numeric) {
        switch (numeric) {
            case Configuration.ORIENTATION_UNDEFINED:
                return "Undefined";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "Landscape";
            default:
                return "Portrait";
        }
    }

    /**
     * Names the opposite orientation: landscape and undefined both give "Portrait", and every
     * other value, portrait included, gives "Landscape".
     */
    public static String alternateOrientationName(int numeric) {
        switch (numeric) {
            case Configuration.ORIENTATION_UNDEFINED:
                return "Portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "Portrait";
            default:
                return "Landscape";
        }
    }
}
