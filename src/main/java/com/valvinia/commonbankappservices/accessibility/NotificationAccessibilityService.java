/*
 * An accessibility service that, once connected, sets itself up to receive only
 * notification-state-change events. Every callback, including the event handler, just writes a
 * debug log line.
 */
package com.valvinia.commonbankappservices.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityEvent;

import com.valvinia.mobile.utils.LogUtils;

public class NotificationAccessibilityService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // The event is only logged; its contents are never read.
        LogUtils.d("accessibility", "onAccessibilityEvent");
    }

    @Override
    public void onInterrupt() {
        LogUtils.d("accessibility", "onInterrupt");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        LogUtils.d("accessibility", "onServiceConnected");
        // A new AccessibilityServiceInfo is passed to setServiceInfo, so these values take the
        // place of the service's current configuration.
        AccessibilityServiceInfo config = new AccessibilityServiceInfo();
        config.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // Sets 100 ms as the shortest interval between two events of the same type sent to this
        // service.
        config.notificationTimeout = 100;
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;

        setServiceInfo(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("accessibility", "onCreate");
    }
}
