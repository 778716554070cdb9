/*
 * A WebView cookie reader for older platforms that creates the CookieSyncManager singleton when it
 * is built.
 */
package com.soltefen.mobile.cookies;

import android.content.Context;
import android.webkit.CookieSyncManager;

public class LegacyWebKitCookieReader extends WebKitCookieReader {

    public LegacyWebKitCookieReader(Context context, String domain) {
        super(domain);
        CookieSyncManager.createInstance(context);
    }

}
