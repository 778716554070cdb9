/*
 * Builds ReportTransport instances backed by HttpDispatcher. createFromServices looks up its
 * services from a ViewFinder, derives a user agent string and an optional correlation cookie, and
 * passes them to create with the shared urlBuilder and a timeout of 10000. urlBuilder formats the
 * service URLs and appends a cookie query string unless a reset is requested.
 */
package com.soltefen.mobile.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.soltefen.mobile.R;
import com.soltefen.mobile.cookies.CookieReader;
import com.soltefen.mobile.cookies.CookieReaders;
import com.soltefen.mobile.filter.Config;
import com.soltefen.mobile.filter.PayloadEncoder;
import com.soltefen.mobile.filter.StorageProvider;
import com.soltefen.mobile.network.ClientFactory;
import com.soltefen.mobile.network.CookieSink;
import com.soltefen.mobile.network.DefaultClientFactory;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.device.DeviceInfoCollector;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.Formatting;
import com.soltefen.mobile.util.ReflectionUtils;
import com.soltefen.mobile.view2.ViewFinder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;

public class TransportFactory {

    private final static Logger LOG = LogFactory.getLogger(TransportFactory.class);

    /**
     * Shared resolver for the configuration, report and key URLs under base/thickclient. For
     * example, resolveFull with base B, token T, cookie C, event 5 and no reset gives
     * B/thickclient/report/T/5?_cls_s=C.
     */
    public static ValueResolver urlBuilder = new ValueResolver() {

        @Override
        public String resolve(String base, String token) {
            // Formats with the locale from Formatting.getLocale, which decides how the %d digits
            // in the report URLs render.
            return String.format(Formatting.getLocale(), "%s/thickclient/configuration/%s", base, token);
        }

        @Override
        public String resolveFull(String base, String token, String cookie, int eventNumber,boolean reset) {
            String suffix = cookieSuffix(reset, cookie);
            return String.format(Formatting.getLocale(), "%s/thickclient/report/%s/%d%s", base, token,eventNumber,suffix );
        }

        @Override
        public String resolveWithFlag(String base, String token, String cookie, boolean reset) {
            String suffix = cookieSuffix(reset, cookie);
            return String.format(Formatting.getLocale(), "%s/thickclient/report/%s%s", base, token, suffix);
        }

        @Override
        public String lookup(String base, String key) {
            return String.format(Formatting.getLocale(), "%s/thickclient/key/%s",  base, key);
        }

        @Override
        public String lookupFull(String base, String token, String cookie, int eventNumber,boolean reset) {
            String suffix = cookieSuffix(reset, cookie);
            return String.format(Formatting.getLocale(), "%s/thickclient/report/%s/%d%s", base, token,eventNumber,suffix);
        }
    };

    /**
     * Returns null when the client factory or the HttpDispatcher constructor throws; the failure
     * is only logged, so callers must check for null.
     */
    public static ReportTransport create(TaskDispatcher.TaskDescriptor account, ClientFactory factory, ValueResolver resolver, PayloadEncoder encoder, int timeout, String sCookie) {

        ReportTransport transport = null;
        try {
            transport = new HttpDispatcher(factory.createClient(timeout,account.getName()), account, resolver, encoder, sCookie);
        } catch (Exception e) {
            LOG.log('e', e.getMessage(), e);
        }
        return transport;
    }

    public static ReportTransport createFromServices(TaskDispatcher.TaskDescriptor account, ViewFinder finder) {

        // Services are fetched by numeric id and cast, so a service of another type registered
        // under one of these ids fails here with ClassCastException.
        Config config = (Config) finder.findView(11);
        CookieSink cookies = (CookieSink) finder.findView(15);
        final StorageProvider store = (StorageProvider) finder.findView(18);
        final Context context = (Context) finder.findView(6);
        final PayloadEncoder encoder = (PayloadEncoder) finder.findView(20);
        String userAgent = buildUserAgent(context);

        ClientFactory factory = new DefaultClientFactory(userAgent, cookies, context, store, config);
        // Cookie readers are created only when the config names correlation cookies; otherwise
        // findCookie gets no readers and returns null.
        Collection<String> cookieNames = config.getValue("correlationCookies", Collections.<String>emptySet());
        Collection<CookieReader> readers = cookieNames.isEmpty() ? Collections.<CookieReader>emptyList() : CookieReaders.getReaders(context);
        String sCookieToSend = findCookie(readers, cookieNames);

        return create(account, factory, urlBuilder, encoder, 10000, sCookieToSend);
    }

    /**
     * Combines the SDK version, encoded app name and version, OS version, model and tablet or
     * mobile type into one user agent line.
     */
    private static String buildUserAgent(Context context) {
        DeviceInfo deviceProfile = DeviceInfoCollector.INSTANCE.getDeviceProfile(context);
        String version = "6.628";
        String deviceType = isTablet(context) ? "tablet" : "mobile";
        return String.format("SoltefenSDK/%s %s/%s Android/%s %s DeviceType/%s",
                version, encodeAppName(deviceProfile.getAppName()), deviceProfile.getFullAppVersion(),
                deviceProfile.getOsVersion(), deviceProfile.getModel(), deviceType);
    }

    /**
     * URL encoding keeps spaces and slashes in the app name from splitting the user agent's
     * name/version token; for example "My App" becomes My+App. A null or empty name becomes
     * unknown, and on an encoding error the name is returned unencoded.
     */
    private static String encodeAppName(String appName) {
        String encodedAppName = appName;
        if (TextUtils.isEmpty(appName)) {
            encodedAppName = "unknown";
        } else {
            try {
                encodedAppName = URLEncoder.encode(appName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.log('e', "URLEncoder.encode unsupportedEncoding exception %s", e.getMessage());
            } catch (Exception e) {
                LOG.log('e', "Unexpected exception %s while trying to encode app name", e.getMessage());
            }
        }
        return encodedAppName;
    }

    /**
     * Asks each reader in order and returns the first non-null cookie string, or null when no
     * reader has one or there are no readers.
     */
    private static String findCookie(Collection<CookieReader> cookieReaders, Collection<String> cookieNames) {
        for (CookieReader cookieReader : cookieReaders) {
            String cookie = cookieReader.readCookies(cookieNames);
            if (cookie != null) {
                return cookie;
            }
        }
        return null;
    }

    public static String cookieSuffix(boolean reset, String cookie) {
        return buildCookieSuffix(reset, cookie);
    }

    /**
     * A reset gives an empty suffix; otherwise the cookie goes into the _cls_s query parameter, so
     * cookie abc gives ?_cls_s=abc.
     */
    private static String buildCookieSuffix(boolean reset, String cookie) {
        String cookieSuffix = "";
        if (!reset) {
            cookieSuffix = String.format("?_cls_s=%s", cookie);
        }
        return cookieSuffix;
    }

    /**
     * Reads the tablet flag only when the SDK resources are present; missing resources or a
     * missing value count as mobile.
     */
    private static boolean isTablet(Context context) {
        if (!ReflectionUtils.hasSoltefenResources()) {
            return false;
        }
        boolean isTablet = false;
        try {
            isTablet = context.getResources().getBoolean(R.bool.soltefen_isTablet);
        } catch (Resources.NotFoundException e) {
            LOG.log('e', "Exception %s when trying to obtain value for resource soltefen_isTablet", e.getMessage());
        }
        return isTablet;
    }
}
