package com.valvinia.mobile.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the "connected" bar notification (id 123, posted by the main screen once bound) from outliving the app:
 * when the app's task is removed or the service ends, the notification is cancelled.
 */
public class KillNotificationService extends Service {

	public static final int NOTIFICATION_ID = 123;

	public class KillBinder extends Binder {
		public final Service service;

		public KillBinder(Service service) {
			this.service = service;
		}
	}

	private final IBinder binder = new KillBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		cancelNotification();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		cancelNotification();
		super.onDestroy();
	}

	private void cancelNotification() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}
}
