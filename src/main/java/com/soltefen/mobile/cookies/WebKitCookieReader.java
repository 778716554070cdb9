/*
 * Reads the WebView cookie header for one domain and keeps only the name=value pairs whose names
 * are in the requested set, joined again with semicolons. Returns null when there is no cookie
 * manager, no cookie for the domain, or an exception occurs.
 */
package com.soltefen.mobile.cookies;

import android.webkit.CookieManager;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.Collection;

public class WebKitCookieReader implements CookieReader {

    private final String domain;
    private final CookieManager cookieManager;

    private static final Logger logger = LogFactory.getLogger(WebKitCookieReader.class);

    public WebKitCookieReader(String domain) {
       this(domain, CookieManager.getInstance());
    }

    public WebKitCookieReader(String domain, CookieManager manager) {
        this.domain = domain;
        this.cookieManager = manager;
    }

    @Override
    public String readCookies(Collection<String> cookieNames) {

        if (cookieManager == null) {
            return null;
        }

        try {
            String cookie = cookieManager.getCookie(domain);

            if (cookie != null) {
                StringBuilder sbCookies = new StringBuilder(500);

                String[] cookies = cookie.split(";");
                boolean isFirst = true;

                // Each binding keeps its original text, including any space after the semicolon,
                // and only the name used for matching is trimmed. For "a=1; b=2" with names {b},
                // the result is " b=2".
                for (String binding : cookies) {
                    String[] split = binding.split("=");
                    String name = split[0].trim();

                    if (cookieNames.contains(name)) {
                        sbCookies.append(String.format("%s%s", isFirst ? "" : ";", binding));
                        isFirst = false;
                    }
                }
                return sbCookies.toString();
            }
        } catch (Exception e) {
            logger.log('e', "Exception trying to process cookie using webView cookie manager", e);
        }
        return null;
    }
}
