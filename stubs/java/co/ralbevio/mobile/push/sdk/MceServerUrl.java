/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk;

import android.net.Uri;

/** Builds the SDK's server URLs under one base URL (none unless the host sets one). */
public class MceServerUrl {
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    protected String getBaseUrl() {
        return baseUrl;
    }

    /** The base URL followed by each part, URL-encoded, one path segment each. */
    protected String buildURL(String base, String... parts) {
        StringBuilder url = new StringBuilder(base == null ? "" : base);
        for (String part : parts) {
            if (url.length() == 0 || url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            url.append(Uri.encode(part == null ? "" : part));
        }
        return url.toString();
    }
}
