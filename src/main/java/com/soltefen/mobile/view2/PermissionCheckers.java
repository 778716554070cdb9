/*
 * Picks a permission check by platform level. From API 23 (M) on, ApiPermissionChecker asks the
 * Context directly; below it, LegacyPermissionChecker asks the PackageManager about the app's own
 * package. Both log each answer at level 'i' through the shared class logger.
 */
package com.soltefen.mobile.view2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

/**
 * Creates permission checkers that use {@link PackageManager#checkPermission(String, String)} below API 23
 * and {@link Context#checkSelfPermission(String)} from API 23 on.
 */
public class PermissionCheckers {

    private static final Logger logger = LogFactory.getLogger(PermissionCheckers.class);

    public static PermissionChecker createPermissionChecker(Context ctx) {
        // ApiPermissionChecker is built with ViewStack.getInstance(), which creates the singleton
        // if none exists yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ApiPermissionChecker(ctx, ViewStack.getInstance());
        }
        return new LegacyPermissionChecker(ctx);
    }

    /**
     * @return the class logger.
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * The constructor is private, so instances come only from createPermissionChecker.
     */
    public static class LegacyPermissionChecker implements PermissionChecker {

        private Context context;

        private LegacyPermissionChecker(Context context) {
            this.context = context;
        }

        @Override
        public boolean isPermissionGranted(String permissionName) {

            // Starts false, so a missing PackageManager and a caught NullPointerException both
            // answer not granted.
            boolean permissionGranted = false;
            try {
                PackageManager pkgManager = context.getPackageManager();
                // checkPermission is given this app's own package name, so it reports what this
                // app was granted.
                permissionGranted = pkgManager != null && pkgManager.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            } catch (NullPointerException npe) {
                getLogger().log('e', "exception %s when trying to check for permission %s access", npe.getMessage(), permissionName);
            }

            getLogger().log('i', "Permission %s supported %b", permissionName, permissionGranted);
            return permissionGranted;
        }
    }

    public static class ApiPermissionChecker implements PermissionChecker {

        private Context context;
        private ViewStack viewStack;

        private ApiPermissionChecker(Context context, ViewStack viewStack) {
            this.context = context;
            this.viewStack = viewStack;
        }

        /**
         * The private constructor means this class is only built by createPermissionChecker, which
         * does so only on API 23 or later, where checkSelfPermission exists.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public boolean isPermissionGranted(String permissionName) {
            boolean permissionGranted = context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
            getLogger().log('i', "Permission %s supported %b", permissionName, permissionGranted);
            return permissionGranted;
        }
    }

}
