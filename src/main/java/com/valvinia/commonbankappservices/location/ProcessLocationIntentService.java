/*
 * Turns a device location into at most one nearby-business notification per run, after several
 * rounds of checks. onHandleIntent takes the location from the intent, or rebuilds it from the
 * saved preferences, and goes on only when the user has agreed to notifications and a network
 * connection is up. getConfigItem then fetches server parameters into the cashback and credit
 * NotificationConfig fields, and fetchBusinesses asks the server for businesses around the
 * location. The response callback picks one category, sorts its businesses by distance and shows a
 * notification for the first one not shown recently. The shown businesses are kept in shared
 * preferences under keys made of the day's date and the config's name, and these keys feed the
 * daily and per-business limits.
 */
package com.valvinia.commonbankappservices.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.utils.NetwrokUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.locationbasednotifications.CashBackBusinessList;
import com.valvinia.mobile.bl.entities.locationbasednotifications.CreditBusinessList;
import com.valvinia.mobile.bl.entities.locationbasednotifications.NotificationConfig;
import com.valvinia.mobile.bl.entities.locationbasednotifications.NotificationsResponse;
import com.valvinia.mobile.bl.entities.locationbasednotifications.parameters.ParametersResponse;
import com.valvinia.mobile.bl.fileLogger.FileLogger;
import com.valvinia.mobile.bl.fileLogger.LogFile;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.TimeUtils;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import roboguice.service.RoboIntentService;

/**
 * Each intent is handled on the IntentService worker thread, but the server replies come back
 * through DataRequestCallback instances, so the notification work happens inside those callbacks
 * rather than in onHandleIntent itself.
 */
public class ProcessLocationIntentService extends RoboIntentService {

    /**
     * Extra keys put on the launch intent of the notifications so that the opened screen can tell
     * which business was tapped.
     */
    public static final String EXTRA_PROJECT_ID = "projectID";
    public static final String EXTRA_SUB_PROJECT_ID = "subProjectID";
    public static final String EXTRA_COMPANY_ID = "companyID";
    private static final String TAG = ProcessLocationIntentService.class.getSimpleName();
    /**
     * Injected by RoboGuice, so it is set only when the service is created through the injector;
     * both server calls go through it.
     */
    @Inject
    private InvocationApi mInvocationApi;
    private Handler mHandler;
    /**
     * Both configs stay null until the first parameters response succeeds, and
     * fetchClosetCashBackBusiness, shouldShowNotification and getDateToBuisnessMap all dereference
     * them, so they may only run after getConfigItem's callback has set them.
     */
    private NotificationConfig mCashbackConfig;
    private NotificationConfig mCreditConfig;

    public ProcessLocationIntentService() {
        super("ProcessLocationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
    }

    /**
     * A live fix under KEY_LOCATION_CHANGED takes precedence over the saved-location flag; with
     * neither present nothing is done and no log is written.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Location location = null;
            if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
                FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Got location object");
                location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
            } else if (intent.getBooleanExtra("used_saved_location_data", false)) {
                // If no location was ever saved, all three reads fall back to 0, so the rebuilt
                // location sits at latitude 0, longitude 0 with accuracy 0.
                FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Creating location object from saved data");
                location = new Location("");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                float lastLat = prefs.getFloat("last_latitude", 0.0f);
                float lastLong = prefs.getFloat("last_longitude", 0.0f);
                float lastLocationAccuracy = prefs.getFloat("last_accuracy", 0.0f);
                location.setLatitude(lastLat);
                location.setLongitude(lastLong);
                location.setAccuracy(lastLocationAccuracy);
            }

            if (location != null) {
            	// Both conditions must hold: with the user's consent but no active connection (or
            	// the reverse), the server is never contacted.
            	boolean pushNotificationsAllowed = PreferencesUtils.loadPreferencesBoolean(this, "USER_AGREED_TO_GET_NOTIFICATION2", false);
            	boolean canGetPush = NetwrokUtils.hasActiveConnection(getBaseContext()) && pushNotificationsAllowed;
            	FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class
						, "pushNotificationsAllowed value is %s, canGetPush value is %s", pushNotificationsAllowed, canGetPush);
            	if (canGetPush) {
            		getConfigItem(location);
            	}
            }
        }else{
        	FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Got null intent");
        }
    }

    /**
     * Returns true only when it wrote the new location to preferences. Coordinates of exactly 0 on
     * either axis are treated as mock data and never stored. If nothing has been shown today for
     * conf, the location is always stored. Otherwise it is stored when the fix is accurate to 15 m
     * or better, or when it lies at least 50 m from the saved point. For example, a fix with 30 m
     * accuracy that is 60 m away is stored, but the same fix 40 m away is not.
     */
    private boolean updateLocation(NotificationConfig conf, Location location) {

    	boolean updated = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		float lastLat = prefs.getFloat("last_latitude", 0.0f);
		float lastLong = prefs.getFloat("last_longitude", 0.0f);
		float lastLocationAccuracy = prefs.getFloat("last_accuracy", 0.0f);
		long lastUpdateTime = prefs.getLong("last_update_time", 0);

		String[] buisnessShownToday = getBuisnessShownToday(conf, getBaseContext());
		// A null array, meaning no key for today, counts the same as an empty one.
		boolean newDay = buisnessShownToday == null ? true : buisnessShownToday.length < 1;

		boolean notMock = location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0;

		if (notMock) {
			if (newDay) {
				//No business has yet been shown updating data to current location
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class,
						"No business has yet been shown updating data to current location");
				SharedPreferences.Editor editor = prefs.edit();
				updateValues(editor, location);
				updated = true;
			} else {
				if (location.hasAccuracy() && location.getAccuracy() <= 15) {
					//Getting location which have accuracy in range - updating data to current location
					FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Location have accuracy of " + location.getAccuracy(), location);
					SharedPreferences.Editor editor = prefs.edit();
					updateValues(editor, location);
					updated = true;
				} else {
					Location oldLocation = new Location("");
					oldLocation.setLatitude(lastLat);
					oldLocation.setLongitude(lastLong);
					// The saved point holds only latitude and longitude, so distanceTo gives the
					// plain geodesic distance in meters.
					float distance = location.distanceTo(oldLocation);
					boolean differenceGreaterThenThreshold = distance >= 50;
					FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "New location distance from saved one is %s, differenceGreaterThenThreshold value is %s", distance, differenceGreaterThenThreshold);
					if (differenceGreaterThenThreshold) {
						SharedPreferences.Editor editor = prefs.edit();
						updateValues(editor, location);
						updated = true;
					}
				}
			}

		} else {
			FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Location data is mock");
		}

		return updated;
	}

	/**
	 * Writes all four keys in one edit, and the timestamp is the wall-clock time of the write.
	 * apply() commits asynchronously, so a read right after this may still see the old values.
	 */
	private void updateValues(SharedPreferences.Editor editor, Location location) {
		editor.putFloat("last_latitude", (float) location.getLatitude());
		editor.putFloat("last_longitude", (float) location.getLongitude());
		editor.putFloat("last_accuracy", location.getAccuracy());
		editor.putLong("last_update_time", System.currentTimeMillis());
		editor.apply();
	}

    /**
     * Two-stage flow: this request fetches the parameters, and only when at least one of the two
     * configs comes back enabled does its callback start the business request.
     */
    private void getConfigItem(final Location location) {

        DataRequestCallback callback = new DataRequestCallback() {

            public void onSuccess(Object data) {
                ParametersResponse response;
                try {
					// The data is expected to be a list whose first element is a
					// ParametersResponse array. A wrong shape throws inside the try and is routed
					// to onException, which only logs it, and a null first entry quietly ends the
					// flow.
					response = ((ParametersResponse[])(((ArrayList)data).get(0)))[0];
					if(response == null) return;
                } catch (Exception e) {
                    onException(e);
                    return;
                }
                // Each call replaces the shared config fields, so a later response overwrites what
                // earlier ones set.
                mCashbackConfig = new NotificationConfig(ProcessLocationIntentService.this.getBaseContext(), "_cashback", response.getCashBack());
                mCreditConfig = new NotificationConfig(ProcessLocationIntentService.this.getBaseContext(), "_credit", response.getCredit());

	            if (mCashbackConfig.isEnabled() || mCreditConfig.isEnabled()) {
	            	fetchBusinesses(location);
				}
            }

            @Override
            public boolean isError(Object data) {
                return false;
            }

            @Override
            public void onError(Object data) {
                LogUtils.e(TAG, "getConfigItem-onError ");
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.e(TAG, "getConfigItem-onException");
            }
        };

		// A null location sends no request, so the callback never runs and the configs keep their
		// previous values.
		if(location != null) {
			mInvocationApi.getNotifications().getNotificationsParametes(callback);
		}
	}

	/**
	 * The gate for one config: it allows a notification only when the server random value is
	 * exactly 100, fewer than the per-day maximum have been shown today, enough hours have passed
	 * since the last notification of any kind, and the last detected activity was walking.
	 */
	public boolean shouldShowNotification(NotificationConfig conf) {

		final int SERVER_TARGET_RANGE = 100;

		boolean userInRange, canFetchbusiness;

		userInRange = conf.getServerRandom() == SERVER_TARGET_RANGE;

		String[] shownToday = getBuisnessShownToday(conf, getBaseContext());
		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "businesses shownToday value %s", Arrays.toString(shownToday));
		// Despite its name, this flag is true when the daily limit has been reached. With a
		// maximum of 3 and three ids stored for today it is true, so the result is false. With no
		// key for today it is false, so the count never blocks.
		boolean maxMessagesLimitNotPassed = shownToday != null && conf.getMaxMessagesPerDay() <= shownToday.length;


		long lastNotificationShown = PreferencesUtils.loadPreferencesLong(getBaseContext(), "last_time_shown_notification", 0);
		// The last-shown time is one shared key written by every builder, so a credit notification
		// also holds back cashback ones for the configured number of hours.
		boolean timeFramePass = TimeUtils.isTimeFramePass(lastNotificationShown, conf.getTimeBetweenMessages(), TimeUnit.HOURS);
        boolean isWalking = PreferencesUtils.loadPreferencesBoolean(getBaseContext(), "last_activity_detected_is_walking");
        canFetchbusiness = !maxMessagesLimitNotPassed && timeFramePass && isWalking && userInRange;
        FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class
				, "fetchBusiness Parameters(Credit) - lastNotificationShown %s, timeFramePass %s, isWalking %s, canFetchbusiness %s"
				, lastNotificationShown, timeFramePass, isWalking, canFetchbusiness);
		return canFetchbusiness;
	}

	private void fetchBusinesses(Location location) {
		synchronized (BnhpApplication.class) {
			// The || short-circuits: when the cashback gate passes, the credit gate is not
			// evaluated. The result is fixed at request time and is checked again when the
			// response arrives.
			fetchClosetCashBackBusiness(location, shouldShowNotification(mCashbackConfig) || shouldShowNotification(mCreditConfig));
		}
	}

	/**
	 * Requests the businesses around the location. The callback chooses one category and then
	 * shows at most one notification, for the closest business whose last showing falls outside
	 * the per-business gap.
	 */
	private void fetchClosetCashBackBusiness(final Location location, final boolean showNotification) {

		DataRequestCallback callback = new DataRequestCallback() {

			public void onSuccess(Object data) {
				// When neither gate passed at request time, the response is ignored entirely, even
				// if a gate would pass now.
				if (!showNotification) return;
				NotificationsResponse response = null;
				try {
					response = ((NotificationsResponse[])(((ArrayList)data).get(0)))[0];
				} catch (Exception e) {
					e.printStackTrace();
				}

                if(response == null) return;

                NotificationConfig conf = null;
                List<Object> list = null;
                boolean shouldShowCredit = false;
                boolean shouldShowCashback = false;
                boolean shouldShowForeignCashTerminal = false;
                // a missing part of the response leaves the flags after it false
                try {
                    shouldShowCredit = response.getCredit().getCreditMessageEnabled()
                            && !response.getCredit().getBusinessList().isEmpty()
                            && shouldShowNotification(mCreditConfig);

                    shouldShowCashback = response.getCashBack().getCBMessageEnabled()
                            && !response.getCashBack().getBusinessList().isEmpty()
                            && shouldShowNotification(mCashbackConfig);

                    shouldShowForeignCashTerminal = response.getForeignCashTerminal().getForeignCashMSGEnabled()
                            && !response.getForeignCashTerminal().getBusinessList().isEmpty()
                            && shouldShowNotification(mCashbackConfig);

                    // Foreign cash terminal offers are kept only while the user is not logged in;
                    // the branch reassigns the flag so that it ends up true only in that case.
                    if(shouldShowForeignCashTerminal && !UserSessionData.getInstance().isAfterLogin()) {
                        shouldShowForeignCashTerminal = true;
                    } else {
                        shouldShowForeignCashTerminal = false;
                    }

                } catch (NullPointerException e) {
                }


				// Priority is credit, then cashback, then foreign cash terminal. The terminal
				// category reuses the cashback config, so its limits and its shown-ids key are the
				// cashback ones.
				if (shouldShowCredit) {
					conf = mCreditConfig;
				} else if (shouldShowCashback) {
					conf = mCashbackConfig;
				}  else if (shouldShowForeignCashTerminal) {
                    conf = mCashbackConfig;
                }

                // The list comes from the same category that chose conf, since both if-chains test
                // the flags in the same order.
                if (conf != null) {
                    if(shouldShowCredit) {
                        list = (List) response.getCredit().getBusinessList();
                    } else if(shouldShowCashback) {
                        list = (List) response.getCashBack().getBusinessList();
                    } else if(shouldShowForeignCashTerminal) {
                        list = (List) response.getForeignCashTerminal().getBusinessList();
                    }

					if (list != null && list.size() > 0) {
						FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Got %s places around from server", list.size());

						// Sorting reorders the response's own list in place.
						List<Object> businesses = sortBussinessByProximity(list, location.getLatitude(), location.getLongitude());
						// The look-back window always comes from the credit config's
						// business-message gap, whatever category was chosen, and building this
						// map also clears the stored ids of the day just past that window.
						Map<String, String> seenPlaces = getBusinessToDateMap(getBaseContext(), mCreditConfig.getTimeBetweenBusinessMsg().intValue());
						
						// Stops at the first business that gets a notification, so each response
						// yields at most one, the nearest eligible business.
						for (Object business : businesses) {
                            String businessId = null;
                            if(business instanceof CreditBusinessList) {
                                businessId = ((CreditBusinessList) business).getCompanyID();
                            } else if (business instanceof CashBackBusinessList) {
                                businessId = String.valueOf(((CashBackBusinessList) business).getCompanyID());
                            }

                            // businessId may be null
                            String date = null;
                            if(businessId != null) {
                                date = seenPlaces.get(businessId);
                            }
                            // A business with a null id never matches a recorded date, so it is
                            // treated as never shown.
                            if (date == null) {
								//No business id was shown
								buildNotification(business, conf);
								break;
							} else {
								//Get the last time date key was seen
								boolean timePass = TimeUtils.isTimeFramePass(date, "dd/MM/yyyy", conf.getTimeBetweenBusinessMsg(), TimeUnit.DAYS);
								// The recorded date is the newest one only in the sense of the map
								// built above, which keeps one date per business; if the gap has
								// not passed, the loop moves on to the next closest business.
								if (timePass) {
									buildNotification(business, conf);
									break;
								} else {
									FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Business %s last seen on %s and the frame in days between businesses defined in the server is %s", String.valueOf(businessId), date, conf.getTimeBetweenBusinessMsg());
								}
							}
						}

					} else {
						FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Passed all but got no places from server", location);
					}
				}
			}

			@Override
			public boolean isError(Object data) {
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "isError called");
				return false;
			}

			@Override
			public void onError(Object data) {
                LogUtils.e(TAG, "fetchClosetCBBussines-onError: ");
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "OnError called");
			}

			@Override
			public void onException(Throwable exception) {
                LogUtils.e(TAG, "fetchClosetCBBussines-onException: ");
				FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "onException called with data " + exception.getMessage());
			}
		};

		if(location != null) {
			mInvocationApi.getNotifications().notifications(callback, Installation.id(this), location.getLatitude(), location.getLongitude());
		}
	}

    /**
     * The element type is decided from the first entry alone, so a list mixing both types is
     * sorted by the first entry's rule. An unknown type, or an empty or null list, is returned
     * unchanged.
     */
    private List<Object> sortBussinessByProximity(List<Object> locations, final double myLatitude, final double myLongitude) {
        if(locations == null || locations.isEmpty()){
            return locations;
        }
        
        if(locations.get(0) instanceof CashBackBusinessList) {
        	return sortCashbackBussinessByProximity((List)locations, myLatitude, myLongitude);
        } else if(locations.get(0) instanceof CreditBusinessList) {
        	return sortCreditBussinessByProximity((List)locations);
        }
        
        return locations;

    }
    
    /**
     * Orders cashback businesses by the straight-line distance from the user, nearest first,
     * computed on the device from each business's coordinates.
     */
    private List<CashBackBusinessList> sortCashbackBussinessByProximity(List<CashBackBusinessList> locations, final double myLatitude, final double myLongitude) {
        Comparator<CashBackBusinessList> comp = new Comparator<CashBackBusinessList>() {

            @Override
            public int compare(CashBackBusinessList b, CashBackBusinessList b2) {

                Location o = new Location("");
                o.setLongitude(b.getLongitude());
                o.setLatitude(b.getLatitude());

                Location o2 = new Location("");
                o2.setLongitude(b2.getLongitude());
                o2.setLatitude(b2.getLatitude());
                
                // distanceBetween fills index 0 with the distance in meters and may write bearings
                // to the later slots, so the array needs room for all three.
                float[] result1= new float[3]; 
                Location.distanceBetween(myLatitude, myLongitude, o.getLatitude(), o.getLongitude(), result1);
                Float distance1 = result1[0];

               float[] result2= new float[3]; 
                Location.distanceBetween(myLatitude, myLongitude, o2.getLatitude(), o2.getLongitude(), result2);
                Float distance2 = result2[0];

                // Comparing boxed Floats gives a total order, so equal distances compare as 0 and
                // keep their relative order under Collections.sort, which is stable.
                return distance1.compareTo(distance2);

            }
        };

        Collections.sort(locations, comp);
        return locations;

    }

    /**
     * Credit businesses are ordered by the distance the server supplied rather than one computed
     * on the device, after dropping any fractional part.
     */
    private List<CreditBusinessList> sortCreditBussinessByProximity(List<CreditBusinessList> locations) {
        Comparator<CreditBusinessList> comp = new Comparator<CreditBusinessList>() {

            @Override
            public int compare(CreditBusinessList b, CreditBusinessList b2) {

            	// intValue truncates, so distances of 10.2 and 10.9 both become 10 and compare
            	// equal.
            	int distance1 = b.getDistance().intValue();
            	int distance2 = b2.getDistance().intValue();

                return Math.round(distance1 - distance2);
            }
        };

        Collections.sort(locations, comp);
        return locations;

    }

	/**
	 * Dispatch on the business type. Credit offers are shown only when the session's keys enable
	 * credit-in-yards, and a cashback entry whose company id is 9999 goes to the foreign cash
	 * terminal builder instead of the cashback one.
	 */
	private void buildNotification(Object item, NotificationConfig configItem) {

		if (item instanceof CreditBusinessList) {
			if (UserSessionData.getInstance().getAndroidData().getKeys().isCreditInYardsEnabled()) {
				buildCreditNotification((CreditBusinessList) item, configItem);
			}
		} else if (item instanceof CashBackBusinessList && ((CashBackBusinessList) item).getCompanyID() == 9999) {
		    buildForeignCashTerminalNotification((CashBackBusinessList) item, configItem);
        } else if (item instanceof CashBackBusinessList) {
			buildCashbackNotification((CashBackBusinessList) item, configItem);
		}
    }

	/**
	 * Each builder first records the show time and a wake-up time before building anything. For a
	 * 2-hour gap the wake-up is 2 × 60 − 10 = 110 minutes from now. A fractional gap of 1.5 hours
	 * gives 80 minutes.
	 */
	private void buildCreditNotification(final CreditBusinessList item, NotificationConfig configItem) {
		PreferencesUtils.savePreferences(getBaseContext(), "last_time_shown_notification", System.currentTimeMillis());
		int minutes = (int) (configItem.getTimeBetweenMessages() * 60) - 10;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		long timeToWakeUp = cal.getTimeInMillis();
		PreferencesUtils.savePreferences(getBaseContext(), "location_service_wakeup_time", timeToWakeUp);

		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Building notification for business %s", item.getCompanyName());

		// All three builders use notification id 5, so a new notification replaces whichever one
		// is still on screen.
		int NOTIFICATION_ID = 5;
		try {

			String alertMsg = item.getFixedDealName();

			NotificationManager mNotificationManager;

			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The launcher activity is looked up by name at run time. If it cannot be found, the
			// exception lands in the empty catch, and no notification is shown and no id is
			// recorded, while the show and wake-up times saved above stay in place.
			Intent i = new Intent(getApplicationContext(), Class.forName("com.renletix.hapoalim.ActivityLauncher"));

			i.putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY, BranotecActivity.NotificationType.CREDIT_IN_YARDS_STATUS_BAR_NOTIFICATION.toString());
			i.putExtra("activityType", String.valueOf(6));
			i.putExtra(EXTRA_COMPANY_ID, item.getCompanyID());
			i.putExtra(EXTRA_PROJECT_ID, item.getProjectid());
			i.putExtra(EXTRA_SUB_PROJECT_ID, item.getSubProjectId());
			if (item.getCompanyName() != null) {
				i.putExtra(EXTRA_COMPANY_ID, item.getCompanyName());
			}

			// Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent across all
			// three builders, replacing its extras each time.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			PowerManager systemService = (PowerManager) getSystemService(Context.POWER_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.notification_icon)
			.setContentTitle("Sample Finance")
			.setStyle(new NotificationCompat.BigTextStyle().bigText(alertMsg))
			.setContentText(alertMsg)
			.setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setLights(Color.RED, 300, 4000);
			builder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
			// Credit ids are strings, so the string overload of addBuisnessIdToShown records them,
			// and a null id leaves nothing recorded for today.
			if (item.getCompanyID() != null) {
				addBuisnessIdToShown(getBaseContext(), item.getCompanyID(), configItem);
			}
		} catch (Exception e) {
		}
	}

    /**
     * Shows the foreign cash terminal offer with a fixed text taken from the session's static data
     * rather than from the business entry.
     */
    private void buildForeignCashTerminalNotification(final CashBackBusinessList item, NotificationConfig configItem) {
        PreferencesUtils.savePreferences(getBaseContext(), "last_time_shown_notification", System.currentTimeMillis());
        int minutes = (int) (configItem.getTimeBetweenMessages() * 60) - 10;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, minutes);
        long timeToWakeUp = cal.getTimeInMillis();
        PreferencesUtils.savePreferences(getBaseContext(), "location_service_wakeup_time", timeToWakeUp);

        int NOTIFICATION_ID = 5;
        try {

            String alertMsg = UserSessionData.getInstance().getStaticDataObject().getMutualData().getNotifications().getTexts().getTerminalCashNotificationText();

            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.setMinimumIntegerDigits(1);
            df.setMinimumFractionDigits(1);

            NotificationManager mNotificationManager;

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent i = new Intent(getApplicationContext(), Class.forName("com.renletix.hapoalim.ActivityLauncher"));

            i.putExtra("activityType", String.valueOf(4013));
            i.putExtra(EXTRA_COMPANY_ID, item.getCompanyID());
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            PowerManager systemService = (PowerManager) getSystemService(Context.POWER_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle("Sample Finance")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alertMsg))
                    .setContentText(alertMsg)
                    .setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setLights(Color.RED, 300, 4000);
            builder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());
            // The terminal's int company id is stored under the cashback config's key, so it
            // counts toward the cashback daily limit.
            addBuisnessIdToShown(getBaseContext(), item.getCompanyID(), configItem);
        } catch (Exception e) {
        }
    }

	/**
	 * Builds the cashback notification with a deal image when one can be downloaded and a message
	 * filled in from the config template.
	 */
	private void buildCashbackNotification(final CashBackBusinessList item, NotificationConfig configItem) {
		PreferencesUtils.savePreferences(getBaseContext(), "last_time_shown_notification", System.currentTimeMillis());
		int minutes = (int) (configItem.getTimeBetweenMessages() * 60) - 10;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		long timeToWakeUp = cal.getTimeInMillis();
		PreferencesUtils.savePreferences(getBaseContext(), "location_service_wakeup_time", timeToWakeUp);

		FileLogger.addLog(LogFile.LOCATION, getBaseContext(), ProcessLocationIntentService.class, "Building notification for business %s with id %d", item.getCompanyName(), item.getCompanyID());

		Bitmap dealBitmap = null;
		// The casual deal image is preferred; the fixed deal image is used when the casual one is
		// empty or lacks an image suffix, and that fallback is not checked itself.
		String dealImgURL = item.getCasualDealImg();
		if (TextUtils.isEmpty(dealImgURL) || !StringUtils.doesContainImageSuffix(dealImgURL)) {
			dealImgURL = item.getFixedDealImg();
		}

		if (dealImgURL != null && !dealImgURL.startsWith("http")) {
			dealImgURL = "https://" + dealImgURL;
		}

		HttpURLConnection connection = null;
		InputStream input = null;
		// The download happens in the calling thread before the notification is built, so a slow
		// image server delays the notification.
		try {
			URL url = new URL(dealImgURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			dealBitmap = BitmapFactory.decodeStream(input);

		} catch (Exception e) {
			//on failure the notification is shown without the image
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		int NOTIFICATION_ID = 5;
		try {

			String companyName = StringUtils.stripHtmlForDetails(item.getCompanyName());
			String alertMsg = configItem.getMessage();

			DecimalFormat df = new DecimalFormat("#");
			df.setRoundingMode(RoundingMode.HALF_UP);
			df.setMinimumIntegerDigits(1);
			df.setMinimumFractionDigits(1);

			// The template's literal words discount, distance and name are replaced in that order.
			// The distance is formatted with one decimal, rounding half up, so 2.46 becomes "2.5"
			// and 3 becomes "3.0".
			alertMsg = alertMsg.replace("discount", item.getDiscount());
			alertMsg = alertMsg.replace("distance", df.format(item.getDistance().doubleValue()));
			alertMsg = alertMsg.replace("name", companyName);

			NotificationManager mNotificationManager;

			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Intent i = new Intent(getApplicationContext(), Class.forName("com.renletix.hapoalim.ActivityLauncher"));

			i.putExtra("activityType", String.valueOf(7));
			i.putExtra(EXTRA_COMPANY_ID, item.getCompanyID());
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			PowerManager systemService = (PowerManager) getSystemService(Context.POWER_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.notification_icon)
			.setContentTitle("Sample Finance")
			.setStyle(new NotificationCompat.BigTextStyle().bigText(alertMsg))
			.setContentText(alertMsg)
			.setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setLights(Color.RED, 300, 4000);
			// Without a downloaded image the notification keeps only the small icon.
			if (dealBitmap != null) {
				builder.setLargeIcon(dealBitmap);
			}
			builder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
			addBuisnessIdToShown(getBaseContext(), item.getCompanyID(), configItem);
		} catch (Exception e) {
		}
	}

	/**
	 * Haversine great-circle formula: a is the squared half-chord, c the central angle, and the
	 * result is c multiplied by a radius of 6 378 137 meters.
	 */
	private double distance(double fromLat, double fromLon, double toLat,
			double toLon) {
		double radius = 6.378137E06;// meters

		double dLat = toLat - fromLat;
		double dLon = toLon - fromLon;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(fromLat)
				* Math.cos(toLat) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		return radius * c;
	}

	/**
	 * Appends the id to the string array stored under today's date in dd/MM/yyyy form followed by
	 * the config's name. Nothing removes duplicates, and every entry counts toward the daily limit
	 * in shouldShowNotification.
	 */
	public void addBuisnessIdToShown(Context context, int bussinesId, NotificationConfig conf) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date today = new Date();
		String todayKey = sdf.format(today);
		PreferencesUtils.addToStringArray(context, todayKey + conf.getConfName(), String.valueOf(bussinesId));
	}

	public void addBuisnessIdToShown(Context context, String bussinesName, NotificationConfig conf) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date today = new Date();
		String todayKey = sdf.format(today);
		PreferencesUtils.addToStringArray(context, todayKey + conf.getConfName(), bussinesName);
	}

	/**
	 * Returns whatever PreferencesUtils holds for today's key, which may be null when nothing was
	 * stored today.
	 */
	public String[] getBuisnessShownToday(NotificationConfig conf, Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		Calendar cal = new GregorianCalendar();
		Date today = new Date();
		String dayKey = sdf.format(today);
		String[] buisnessIds = PreferencesUtils.getStringArray(context, dayKey + conf.getConfName());
		return buisnessIds;
	}

	/**
	 * Builds a map from each of the last daysBack days, today included, to the merged credit and
	 * cashback ids shown that day. Days with no ids for either config are left out.
	 */
	public Map<String, String[]> getDateToBuisnessMap(Context context, int daysBack) {

		Map<String, String[]> dateToBusinessesMap = new HashMap<>();

		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// With daysBack = 3 the loop visits offsets 0, −1 and −2, and the clean-up below then
		// resets day −3. With daysBack = 0 the loop visits nothing and the clean-up resets today's
		// own keys.
		Calendar cal = new GregorianCalendar();
		Date today = new Date();

		//collecting the businesses saved for each of the last daysBack days
		for (int i = 0; i > -daysBack; i--) {
			cal.setTime(today);
			cal.add(Calendar.DATE, i);
			Date date = cal.getTime();
			String dayKey = sdf.format(date);
			String[] businessIds = mergeArrays(PreferencesUtils.getStringArray(context, dayKey + mCreditConfig.getConfName()),
					PreferencesUtils.getStringArray(context, dayKey + mCashbackConfig.getConfName()));
			if (businessIds != null) {
				dateToBusinessesMap.put(dayKey, businessIds);
			}
		}

		//the day just outside the range
		cal.setTime(today);
		// Only the single day just outside the window is cleared, so any days further back stay in
		// preferences unless an earlier call reached them.
		cal.add(Calendar.DATE, -daysBack);
		Date beforeTime = cal.getTime();
		String dayKey = sdf.format(beforeTime);
		String[] businessIds = mergeArrays(PreferencesUtils.getStringArray(context, dayKey + mCreditConfig.getConfName()),
				PreferencesUtils.getStringArray(context, dayKey + mCashbackConfig.getConfName()));
		// Both configs' keys are reset only when at least one of them holds ids.
		if (businessIds != null) {
			//removing key
			PreferencesUtils.resetKey(context, dayKey + mCreditConfig.getConfName());
			PreferencesUtils.resetKey(context, dayKey + mCashbackConfig.getConfName());
		}

		return dateToBusinessesMap;
	}

  	/**
  	 * Inverts the date map into id to date so that the caller can look up when a business was last
  	 * shown.
  	 */
  	public Map<String, String> getBusinessToDateMap(Context context, int daysBack) {

		Map<String, String[]> dateToBusinessesMap = getDateToBuisnessMap(context, daysBack);

		//a business may appear under several dates
		Map<String, String> businessToDateMap = new HashMap<>();
		// HashMap iteration order is unspecified, so when a business appears under several dates,
		// whichever date is visited last is the one kept.
		for (String date : dateToBusinessesMap.keySet()) {
			String[] businesses = dateToBusinessesMap.get(date);
			if (businesses != null && businesses.length > 0) {
				for (String businessId : businesses) {
					businessToDateMap.put(businessId, date);
				}
			}
		}
		return businessToDateMap;
	}


	/**
	 * Concatenates a then b, keeping duplicates. It returns the other array when one is null, and
	 * null when both are.
	 */
	private static String[] mergeArrays(String[] a, String[] b) {
		if (a == null) return b;
		if (b == null) return a;
		String[] merged = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, merged, a.length, b.length);
		return merged;
	}

	/**
	 * True when the device's persisted number, 0 to 99, is no greater than the server's random
	 * value; for example a stored 42 against a server value of 50 is in range.
	 */
	private boolean isAppInRange(NotificationConfig item) {
		boolean userInRange = true;
		int appRange = getRandomNumber();

		boolean notInRange = appRange > item.getServerRandom();

		if (notInRange) {
			userInRange = false;
		}

		return userInRange;
	}

	/**
	 * The number is drawn once and persisted, so the same device always falls on the same side of
	 * a given server value. -1 marks that no number has been stored yet.
	 */
	private int getRandomNumber() {
		int randomNumber = PreferencesUtils.loadPreferences(getBaseContext(), "application_range", -1);
		if (randomNumber == -1) {
			// Math.random() is in [0, 1), so the truncated product lies in 0 to 99 and can never
			// equal the -1 marker.
			randomNumber = (int) (Math.random() * 100);
			PreferencesUtils.savePreferences(getApplicationContext(), "application_range", randomNumber);
		}
		return randomNumber;


	}
}
