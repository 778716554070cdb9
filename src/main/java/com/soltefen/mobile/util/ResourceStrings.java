/*
 * Looks up an app string resource by its name at run time. An unknown name makes getIdentifier
 * return 0, and both that case and any exception give null.
 */
package com.soltefen.mobile.util;

import android.content.Context;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

public class ResourceStrings {

    private static final Logger logger = LogFactory.getLogger(ResourceStrings.class);


    public static String getStringResource(Context context, String resourceName) {
        try {
            String packageName = context.getPackageName();
            // Searches only the "string" resource type in the app's own package.
            int resId = context.getResources().getIdentifier(resourceName, "string", packageName);
            if (resId > 0) {
                return context.getResources().getString(resId);
            }
        } catch (Exception e) {
            logger.log('e', "Failed to load resource = '%s'", resourceName, e);

        }
        return null;
    }
}
