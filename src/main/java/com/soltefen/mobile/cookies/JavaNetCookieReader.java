package com.soltefen.mobile.cookies;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.Collection;

/**
 * Reads the tagged cookies the app's java.net stack holds (the default CookieManager); null when
 * the app has none set up.
 */
public class JavaNetCookieReader implements CookieReader {

    @Override
    public String readCookies(Collection<String> cookieNames) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return null;
        }
        StringBuilder cookies = new StringBuilder();
        for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().getCookies()) {
            if (cookieNames.contains(cookie.getName())) {
                if (cookies.length() > 0) cookies.append(';');
                cookies.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return cookies.toString();
    }
}
