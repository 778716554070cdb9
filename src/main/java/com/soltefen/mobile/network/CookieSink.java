/*
 * Receives the name-to-value map that HttpRequestClient builds from a response's Set-Cookie
 * headers.
 */
package com.soltefen.mobile.network;

import java.util.Map;

public interface CookieSink {

    void storeCookies(Map<String, String> cookieMap);

}
