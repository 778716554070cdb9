/*
 * Parses a decimal long and returns -1 for null or unparsable input, logging the parse error. An
 * input of "-1" also gives -1, so a caller cannot tell it apart from a failure.
 */
package com.soltefen.mobile.util;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

public class LongParser {

    private final static Logger logger = LogFactory.getLogger(LongParser.class);

    public static long parseLong(String value) {
        long result = -1;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                logger.log('e', "Convert string (" + value + ") to long NumberFormatException: " + nfe.getMessage(), nfe);
            }
        }
        return result;
    }
}
