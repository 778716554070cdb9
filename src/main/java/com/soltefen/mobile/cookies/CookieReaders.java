/*
 * Builds, once per process, a list of cookie readers: one over the java.net cookie store and one
 * over the WebView cookie store for a domain made from the package name. The list is kept in a
 * static field, so later calls ignore their context and return the same collection.
 */
package com.soltefen.mobile.cookies;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CookieReaders {

    private static final Logger logger = LogFactory.getLogger(CookieReaders.class);

    public static Collection<CookieReader> readers;

    public static Collection<CookieReader> getReaders(Context context) {
        String appDomain = null;
        if (readers == null) {
            readers = new ArrayList<>();
            // A failure while creating either reader is logged and skipped, so the list may hold
            // two, one or no readers.
            try {
                readers.add(new JavaNetCookieReader());
            } catch (Exception e) {
                logger.log('e', "Could not create JavaNetCookieReader", e);
            }
            try {
                appDomain = getAppDomain(context);
                // Below KitKat the legacy reader is used, which also sets up the CookieSyncManager
                // instance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    readers.add(new WebKitCookieReader(appDomain));
                } else {
                    readers.add(new LegacyWebKitCookieReader(context, appDomain));
                }
            } catch (Throwable t) {
                logger.log('e', "Could not create WebKitCookieReader for app domain %s", t, appDomain);
            }
        }
        return readers;
    }

    public static String getAppDomain(Context context) {
        String pkg = context.getPackageName();
        if (pkg != null) {
            // Reverses the dot-separated segments, e.g. "com.example.app" becomes
            // "app.example.com"; a null package name gives null.
            List<String> tokens = Arrays.asList(pkg.split("\\."));
            Collections.reverse(tokens);
            return TextUtils.join(".", tokens);
        }

        return null;
    }
}
