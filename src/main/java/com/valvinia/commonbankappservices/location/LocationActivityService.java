/*
 * Started, sticky background service that streams fused location fixes and activity recognition
 * results while the user has opted in and holds fine location permission. onStartCommand lazily
 * builds a GoogleApiClient and LocationRequest in tryInit and connects once per process lifetime,
 * tracked by the static mIsAlive. onConnected then requests both update streams. Each location fix
 * received with a network connection goes to ProcessLocationIntentService, unless a stored wake-up
 * time lies in the future. In that case an alarm is set to restart the service at that time and
 * the service stops. onDestroy removes both streams and disconnects.
 */
package com.valvinia.commonbankappservices.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.valvinia.commonbankappservices.utils.NetwrokUtils;
import com.valvinia.mobile.bl.fileLogger.FileLogger;
import com.valvinia.mobile.bl.fileLogger.LogFile;
import com.valvinia.mobile.bl.util.TimeUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationActivityService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
	private static final String TAG = "LocationActivityService";

	/** pending intent to call when android os gathers some information for us */
	private PendingIntent mRecognitionCallbackIntent;

	/** Holds the location client, used to detect location */
	private GoogleApiClient mGoogleApiClient;

	/** Holds the location request */
	private LocationRequest mLocationRequest;
	// handler to run on main thread
	private Handler mHandler;
	/**
	 * Static, so it survives between instances in the same process. onCreate sets it and onDestroy
	 * uses it to log the run time.
	 */
	private static long mServiceStartTime;
	/**
	 * Set to true after the first onStartCommand and back to false in onDestroy. While it is true,
	 * later start commands skip client setup and connect.
	 */
	private static boolean mIsAlive = false;

	/**
	 * Shared by setWakeOnTime and stopAlarmTask. Both build a PendingIntent with the same intent
	 * and request code, so the cancel matches the scheduled alarm.
	 */
	private static final int ALARM_MANAGER_REQUEST_CODE = 1223545632;

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is not supported, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mHandler = new Handler();
		// The run time logged in onDestroy is measured from here.
		mServiceStartTime = System.currentTimeMillis();

		// Both the opt-in preference and the fine location permission are required. If either is
		// missing, the service asks to stop.
		boolean isOsPermitted = PreferencesUtils.loadPreferencesBoolean(this, "USER_AGREED_TO_GET_NOTIFICATION2", false);
		boolean isPermissionPermitted = PermissionsUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);

		//if the user didnt agree to get notification don't start service.
		if (!isOsPermitted || !isPermissionPermitted)
		{
			stopSelf();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Only the first start after creation builds and connects the client. The surrounding
		// try/catch swallows any failure from connecting.
		if (!mIsAlive)
		{
			tryInit();
			//protect from null pointer exceptions.
			try
			{
				// Connect to location services
				if (!mGoogleApiClient.isConnected())
					mGoogleApiClient.connect();
			}
			catch (Exception e)
			{
			}
		}
		// Logged before the flag is set, so the log shows whether this start found the service
		// already alive.
		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Service Started, mIsAlive value is %s", mIsAlive);
		mIsAlive = true;

		// Cancels any alarm scheduled by setWakeOnTime, since the service is running again.
		stopAlarmTask();
		//if the user didnt agree to get notification don't start service.
		boolean isOsPermitted = PreferencesUtils.loadPreferencesBoolean(this, "USER_AGREED_TO_GET_NOTIFICATION2", false);
		boolean isPermissionPermitted = PermissionsUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION);

		// Rechecked on every start command, so withdrawing consent or permission stops a service
		// that is already alive.
		if (!isOsPermitted || !isPermissionPermitted)
		{
			stopSelf();
		}

		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// not read, so a null redelivery causes no trouble.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Updates are removed while the client still exists and before disconnect, because both
		// removals go through the client.
		mIsAlive = false;
		removeLocationUpdates();
		removeActivityUpdates();
		try
		{
			// Example: a start time of 1,000 ms and a stop at 61,000 ms give 60,000 ms to format.
			long runTime = System.currentTimeMillis() - mServiceStartTime;
			FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Service ran for roughly %s before shutdown.", TimeUtils.getTimeDiffString(runTime));

			// If the client was never built, disconnect throws, and the catch below logs it
			// instead of failing onDestroy.
			mGoogleApiClient.disconnect();
		}
		catch (Exception e)
		{
			LogUtils.d(TAG, "Exception with message" + e.getMessage());
		}

		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		//only proceed if we're on connection!
		if (NetwrokUtils.hasActiveConnection(getBaseContext()))
		{
			PreferencesUtils.loadPreferencesLong(getBaseContext(), "last_time_shown_notification", 0);

			// A default of 0 is always in the past, so with no stored wake-up time every fix is
			// processed.
			long serviceWakeupTime = PreferencesUtils.loadPreferencesLong(getBaseContext(), "location_service_wakeup_time", 0);
			// Example: a stored time one hour ahead means the fix is skipped, an alarm is set for
			// that time, and the service stops.
			boolean shouldServiceDie = serviceWakeupTime > System.currentTimeMillis();

			if (shouldServiceDie)
			{
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Got New Location; but service should turn off will wake on %s", TimeUtils.getFormattedTime(serviceWakeupTime));
				setWakeOnTime(serviceWakeupTime);
			}
			else
			{
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Got New Location; processing location.");
				// The fix is handed over as the parcelable extra "location".
				Intent intent = new Intent(this, ProcessLocationIntentService.class);
				intent.putExtra("location", location);
				this.startService(intent);
			}

		}
		else
		{
			FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Got new location data, no valid connection detected");
		}
	}


	@Override
	public void onConnected(Bundle bundle)
	{
		// Both streams are requested only once the client has connected.
		startLocationUpdates();
		startActivityDetectionUpdate();
	}

	@Override
	public void onConnectionSuspended(int i)
	{
		// tryInit does nothing when the client and request already exist. tryReconnect then
		// retries the connection.
		tryInit();
		tryReconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		tryInit();
		tryReconnect();
	}

	private void tryInit()
	{
		// Lazy and idempotent. The client and request are each built at most once per instance.
		if (mGoogleApiClient == null)
		{
			// The application context keeps the client from holding the service. Both location and
			// activity recognition APIs are added, and this service receives the connection
			// callbacks.
			mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext()).addApi(LocationServices.API)
					.addApi(ActivityRecognition.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
		}

		if (mLocationRequest == null)
		{
			mLocationRequest = new LocationRequest();

			// Set location update interval
			mLocationRequest.setInterval(LocationConstants.LOCATION_UPDATE_INTERVAL);
			// The fastest interval caps how often fixes are delivered when other apps request
			// location more often.
			mLocationRequest.setFastestInterval(LocationConstants.FAST_LOCATION_UPDATE_INTERVAL);

			// Location Displacement
			mLocationRequest.setSmallestDisplacement(50);
			// Set location update priority
			mLocationRequest.setPriority(LocationConstants.LocationRequestPriority);
		}
	}

	private void tryReconnect()
	{
		try
		{
			// Reconnect only when a client exists and is not connected. Any exception is logged
			// and not rethrown.
			if (mGoogleApiClient != null)
			{
				if (!mGoogleApiClient.isConnected())
				{
					mGoogleApiClient.reconnect();
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, "exception when trying to reconnect to google client!!");
		}
	}

	/**
	 * Remove requests to Location Services for location updates
	 */
	private void removeLocationUpdates()
	{
		try
		{
			// Guarded the same way as startLocationUpdates, so removal is tried only when a
			// request could have been made.
			if (mGoogleApiClient != null && mLocationRequest != null)
			{
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, String.format("Exception when trying to remove location update with details - %s", e.getMessage()));
		}
	}

	private void removeActivityUpdates()
	{
		try
		{
			// If a callback intent is held, it is used directly. Otherwise an identical
			// PendingIntent is rebuilt (same service class, request code 0, FLAG_UPDATE_CURRENT).
			// PendingIntents match on intent and request code, so this reaches a registration made
			// by an earlier instance.
			if (mGoogleApiClient != null && mRecognitionCallbackIntent != null)
			{
				ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, mRecognitionCallbackIntent);
			}
			else if (mRecognitionCallbackIntent == null)
			{
				Intent activityReconginitionIntent = new Intent(this, ActivityRecognitionIntentService.class);
				mRecognitionCallbackIntent = PendingIntent.getService(this, 0, activityReconginitionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, mRecognitionCallbackIntent);
			}
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, String.format("Exception when trying to remove activity update with details - %s", e.getMessage()));
		}
	}

	private void startActivityDetectionUpdate()
	{
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
		{
			// Request code 0 must stay equal to the one in removeActivityUpdates, or removal would
			// not match.
			Intent activityReconginitionIntent = new Intent(this, ActivityRecognitionIntentService.class);
			mRecognitionCallbackIntent = PendingIntent.getService(this, 0, activityReconginitionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Results arrive at ActivityRecognitionIntentService through this PendingIntent, not
			// through a callback on this service.
			ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, LocationConstants.ACTIVITY_DETECTION_UPDATE_INTERVAL, mRecognitionCallbackIntent);
		}
	}

	/**
	 * Request location updates from Location Services
	 */
	private void startLocationUpdates()
	{
		try
		{
			if (mGoogleApiClient != null && mLocationRequest != null)
			{
				/*
				 * Send a request asking users location. Location Services will call onLocationChanged method with background thread upon location detection
		    	 */
				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
			}
		}
		catch (Exception e)
		{
			LogUtils.e(TAG, String.format("Exception when trying to start location update with details - %s", e.getMessage()));
		}
	}

	/**
	 * tries to set the service to wake up on specific time.
	 *
	 * @param serviceWakeupTime the time in millis that the service needs to wake up on.
	 */
	private void setWakeOnTime(long serviceWakeupTime)
	{
		Intent intent = new Intent(this, LocationActivityService.class);
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent, so a later call replaces the
		// earlier alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getService(this, ALARM_MANAGER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManger = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device, so the restart may be
		// delayed until the device wakes.
		alarmManger.set(AlarmManager.RTC, serviceWakeupTime, pendingIntent);

		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Schedueled to wake on " + TimeUtils.getFormattedTime(serviceWakeupTime));
		// Stopping runs onDestroy, which removes updates. When the alarm fires, onStartCommand
		// cancels this alarm again.
		stopSelf();
	}

	/**
	 * stops any alarm manager task we have previously scheduled.
	 */
	private void stopAlarmTask()
	{
		Intent myIntent = new Intent(this, LocationActivityService.class);
		// The same intent and request code as in setWakeOnTime. Cancelling a PendingIntent that
		// was never scheduled has no effect.
		PendingIntent pendingIntent = PendingIntent.getService(this, ALARM_MANAGER_REQUEST_CODE, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), LocationActivityService.class, "Canceling any schedueled task in case it still running.");
	}


}
