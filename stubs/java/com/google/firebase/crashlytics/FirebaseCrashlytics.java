/*
 * Stand-in for Firebase Crashlytics (crash reporting to the vendor's service). The real SDK needs the
 * app's Firebase project (google-services configuration) and uploads to Google's servers, neither of
 * which can be had here. It keeps the collection switch that BankApp sets; no report is sent.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
