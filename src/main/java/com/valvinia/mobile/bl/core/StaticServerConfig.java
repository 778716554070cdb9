/*
 * Builds URLs for files on the static-content server by joining the shared config's static base
 * URL, its static service prefix, an optional directory and a file name. The parts are simply
 * concatenated, with no separators added. The base and prefix are read again on every call, so a
 * changeConfig on ServerConfig shows up in the next URL built.
 */
package com.valvinia.mobile.bl.core;

public class StaticServerConfig implements ServerConfigInterface {
    /**
     * These names are public, static and not final, so assigning one elsewhere changes every URL
     * built afterwards.
     */
    public static String STATIC_RIGHT_DRAWER_FILE_PATH = "androidRightMenu.json";

    public static String STATIC_ANDROID_FILE_PREFIX = "android.json";
    public static String STATIC_MUTUAL_FILE_PREFIX = "mutual.json";
    public static String STATIC_ACCESSIBILITY_FILE_PREFIX = "accessibility.json";

    public static String STATIC_PASS_MUTUAL_FILE_PREFIX = "poalimpass-mutual.json";
    public static String STATIC_PASS_ERROR_FILE_PREFIX = "poalimpass-error-messages.json";
    public static String STATIC_PASS_LEGAL_TERMS_FILE = "branotecPassTerms.html";

    /**
     * Directory parts end with a slash because the pieces are joined by plain concatenation.
     */
    public static String STATIC_BUSINESS_PATH = "business/";

    public static String STATIC_POALIMPASS_PATH = "poalimpass/";
    public static String STATIC_POALIMPASS_HTML_PATH = "htmls/";


    @Override
    public String getServiceURL() {
        // Returns only the base and prefix; the other methods append a directory, a file name or
        // both to this same string.
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix();
    }

    public String getAndroidServiceUrl() {
        // Example: base B with the prefix /portalserver/mobile/ gives
        // B/portalserver/mobile/android.json.
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_ANDROID_FILE_PREFIX;
    }

    public String getMutualServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_MUTUAL_FILE_PREFIX;
    }


    public String getAccessibilityServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_ACCESSIBILITY_FILE_PREFIX;
    }

    ///====business
    public String getBusinessServiceURL() {
        // The business methods insert business/ between the prefix and the same three file names
        // used above.
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_BUSINESS_PATH;
    }

    public String getBusinessAndroidServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_BUSINESS_PATH + STATIC_ANDROID_FILE_PREFIX;
    }

    public String getBusinessMutualServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_BUSINESS_PATH + STATIC_MUTUAL_FILE_PREFIX;
    }

    public String getBusinessAccessibilityServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_BUSINESS_PATH + STATIC_ACCESSIBILITY_FILE_PREFIX;
    }
    //===========================

    //====BranotecPass

    public String getBranotecPassMutualServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_POALIMPASS_PATH + STATIC_PASS_MUTUAL_FILE_PREFIX;
    }

    public String getBranotecPassErrorMessagesServiceUrl() {
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_POALIMPASS_PATH + STATIC_PASS_ERROR_FILE_PREFIX;
    }

    public String getBranotecPassLegalTermsUrl() {
        // The legal-terms page sits in htmls/ directly under the prefix, not inside poalimpass/
        // like the other two pass files.
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_POALIMPASS_HTML_PATH + STATIC_PASS_LEGAL_TERMS_FILE;
    }


    public String getRightDrawerFileUrl() {
        // The right-menu file sits directly under the prefix, with no directory.
        return serverConfig.getStaticBaseUrl() + serverConfig.getStaticServicePerfix() + STATIC_RIGHT_DRAWER_FILE_PATH;
    }

}
