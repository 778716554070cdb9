package com.zenrivik.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Whether a screen reader is in use: accessibility on with explore-by-touch.
 */
public class AccessibilityUtils {

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
