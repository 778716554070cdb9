/*
 * Sends spoken announcements to the platform accessibility service. A single shared instance is
 * created on the first call to getInstance. Both sendAnnouncement overloads get the
 * AccessibilityManager from the application context and return without effect when the context is
 * null or accessibility is off. Otherwise they build a TYPE_ANNOUNCEMENT event that carries the
 * app's package name and the text, either looked up from a string resource or given directly.
 */
package com.valvinia.mobile.ui.customAccessabilityLayouts;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public class BankAccessabilityManager {

	public static BankAccessabilityManager instance;

	public static BankAccessabilityManager getInstance() {

		// The instance is created on the first call and reused afterwards; the field is public, so
		// callers can also replace it.
		if (instance == null) {
			instance = new BankAccessabilityManager();

		}

		return instance;

	}

	public void sendAnnouncement(Context context, int resId) {

		if (context != null) {

			AccessibilityManager accessibilityManager = (AccessibilityManager)
					context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

			// When no accessibility service is running, no event is obtained or sent.
			if (accessibilityManager.isEnabled()) {

				// Construct an accessibility event of the appropriate type
				AccessibilityEvent event = AccessibilityEvent.obtain();
				event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
				event.setPackageName(context.getApplicationContext().getPackageName());
				// The string is resolved from the given context's resources, while the package
				// name above comes from the application context.
				String announcement = context.getResources().getString(resId);
				event.getText().add(announcement);

				accessibilityManager.sendAccessibilityEvent(event);
			}

		}
		
	}

	public void sendAnnouncement(Context context, String announcement) {
		
		if (context != null) {

			AccessibilityManager accessibilityManager = (AccessibilityManager)
					context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

			if (accessibilityManager.isEnabled()) {

				// Construct an accessibility event of the appropriate type
				AccessibilityEvent event = AccessibilityEvent.obtain();
				event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
				event.setPackageName(context.getApplicationContext().getPackageName());
				// The string is added as given, so a null or empty announcement still produces an
				// event.
				event.getText().add(announcement);

				accessibilityManager.sendAccessibilityEvent(event);
			}

		}
		
		
	}

}
