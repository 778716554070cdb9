package com.soltefen.mobile.cookies;

import java.util.Collection;

/**
 * Source of cookie strings, filtered down to a set of tagged names.
 */
public interface CookieReader {

    /**
     * Read the cookies collection
     * @param cookieNames Names of tagged cookies to capture
     * @return Semicolon-separated list of the matching cookies as “Name=Value” strings
     */
    String readCookies(Collection<String> cookieNames);
}
