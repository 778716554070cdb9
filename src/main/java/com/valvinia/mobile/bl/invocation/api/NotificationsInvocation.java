/*
 * Declares the notification requests: fetching parameters, registering with an FCM token, language
 * and device id, and fetching notifications.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface NotificationsInvocation {

	public void getNotificationsParametes(DataRequestCallback callback);

	public void registerToNotifications(DataRequestCallback callback,
			String fcmToken, String language, String deviceId);

	public void notifications(DataRequestCallback callback);

	/**
	 * This overload adds a time String and primitive double coordinates, which cannot be null.
	 */
	public void notifications(DataRequestCallback callback,
			String notificationTime, double latitude, double longitude);

	public void notificationsNew(DataRequestCallback callback);

}
