package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import co.ralbevio.mobile.push.sdk.SdkPreferences;
import co.ralbevio.mobile.push.sdk.api.Constants;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.OperationResult;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.events.EventsTask;
import co.ralbevio.mobile.push.sdk.messaging.MessagingManager;
import co.ralbevio.mobile.push.sdk.messaging.MessagingPreferences;
import co.ralbevio.mobile.push.sdk.session.SessionTrackingTask;
import co.ralbevio.mobile.push.sdk.task.MceSdkTaskScheduler;
import co.ralbevio.mobile.push.sdk.util.AttributesUtil;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.ralbevio.mobile.push.sdk.util.Iso8601;
import co.ralbevio.mobile.push.sdk.util.Logger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for registering the SDK, updating that registration and updating the device
 * timezone. Each reports its outcome as an OperationResult rather than throwing.
 */
class RegistrationManager {

	static final String TAG = "RegistrationManager";

	public static void init(Context context) {
		RegistrationPreferences.setRegisteredSdkVer(context, MceSdk.getSdkVerNumber());
	}

	/**
	 * Contacts the server only from UNREGISTERED; any other state returns success at once. The
	 * state check and the later state write each lock SdkState.class, but the network call runs
	 * outside the lock.
	 */
	public static OperationResult register(Context context) {
		synchronized (SdkState.class) {
			if (!SdkState.UNREGISTERED.equals(RegistrationPreferences.getSdkState(context))) {
				Logger.d(TAG, "Sdk is not in unregistered state. Aborting registration");
				return new OperationResult(true, null, null);
			}
		}
		Logger.i(TAG, "Attempt to register sdk.");
		try {
			// Read before the request so a first registration, with no earlier channel id, can be
			// told apart from a repeat one.
			String oldChannelId = RegistrationPreferences.getChannelId(context);
			String registrationJsonMsg = buildSDKRegistrationMsg(context);
			HttpHelper.Response response;

			String registrationUrl = RegistrationPreferences.URL.getRegistrationUrl(context);
			response = HttpHelper.postJson(registrationUrl, registrationJsonMsg);

			// Only 200 counts here. A 200 body without a usable channel id still returns failure.
			if (response.getHttpResponseCode() == 200) {
				String channelId = getChannelIdFromResponse(response, context);
				if (channelId != null) {
					// Channel id and REGISTERED are written under one lock, so a reader holding
					// the lock never sees REGISTERED without the channel id.
					synchronized (SdkState.class) {
						RegistrationPreferences.setChannelId(context, channelId);
						RegistrationPreferences.setSdkState(context, SdkState.REGISTERED);
					}
					MessagingManager.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SDK_REGISTERED, null, null);
					RegistrationPreferences.setGdpr(context, false);
					RegistrationClientImpl.setRegisteredVersion(context);
					Logger.writeToProfile("registrationData", registrationJsonMsg);
					// Periodic tasks and session tracking start only on a first registration, not
					// when a channel id already existed.
					if (oldChannelId == null || oldChannelId.length() == 0) {
						Logger.d(TAG, "sdk registered successfully");
						Logger.event(Logger.LogEvent.SDK_REG, "success", registrationJsonMsg);
						long phoneHomeInterval = SdkPreferences.getPhoneHomeInterval(context);
						Logger.d(TAG, "Phone home frequency on registration: " + phoneHomeInterval);
						// An interval of zero runs phone home once now instead of scheduling the
						// repeating task.
						if (phoneHomeInterval == 0) {
							Logger.d(TAG, "Running phone home after registration");
							PhoneHomeManager.onAppStartup(context);
						} else {
							MceSdkTaskScheduler.startRepeatingTask(context, PhoneHomeTask.getInstance(), null, false);
						}
						MceSdkTaskScheduler.startRepeatingTask(context, EventsTask.getInstance(), null, true);
						if (SdkPreferences.isSessionTrackingEnabled(context) && SdkPreferences.isSessionServiceEnabled(context)) {
							Logger.d(TAG, "Enabling session tracking service");

							MceSdkTaskScheduler.startOneTimeTask(context, SessionTrackingTask.getInstance(), null, true);
							SdkPreferences.setSessionServiceActivated(context, true);
						} else {
							Logger.d(TAG, "No session tracking service");
						}
					}
					RegistrationPreferences.setLastUpdatedOSVer(context, Build.VERSION.SDK_INT);
					RegistrationPreferences.setLastUpdatedSDKVer(context, MceSdk.getSdkVerNumber());
					if(MessagingPreferences.isMessagingServiceEnabled(context)) {
						// The token check and the queued type are chosen under MESSAGING_SYNC, so
						// a token stored by another thread between the two cannot lead to the
						// wrong type.
						synchronized(MessagingManager.MESSAGING_SYNC) {
							if(!MessagingManager.hasRegistrationToken(context)) {
								Logger.d(TAG, "Delivery channel is enabled on registration - initializing delivery channel registration");

								RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION);
							}
							else {
								Logger.d(TAG, "Delivery channel is enabled on registration and token is already obtained - updating delivery channel registration");
								RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION_UPDATE);
							}
						}
					}
					return new OperationResult(true, response, null);
				} else {
					return new OperationResult(false, response, null);
				}
			} else {
				Logger.e(TAG, "Error Registering the sdk: " + response.toString());
				Logger.e(TAG, "HTTP CODE=" + response.getHttpResponseCode() + " ,HTTP Response= " + response.getHttpResponseMessage());
				// A 400 for an invalid application key is reported as success, so callers treat it
				// as finished rather than failed.
				if (isInvalidAppkeyResponse(response)) {
					Logger.d(TAG, "Invalid Application Key found returning true");
					return new OperationResult(true, response, null);
				}
			}
		} catch (JSONException e) {
			Logger.e(TAG, "Error while registering the sdk", e);
		} catch (MalformedURLException e) {
			Logger.e(TAG, "Error while registering the sdk. Malformed registration URL.", e);
		} catch (IOException e) {
			Logger.e(TAG, "Error while registering the sdk", e);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "Error while registering the sdk", e);
		}
		// Reached after a caught exception and for any non-200 response other than the invalid-key
		// case.
		return new OperationResult(false, null, null);
	}

	/**
	 * Sends a PUT to the URL built for newAppKey, or for the stored key when newAppKey is null.
	 * With no old app key and no token, phone home runs first. If there is still no token, this
	 * falls back to a full register.
	 */
	public static OperationResult updateRegistration(Context context, String newAppKey) {
		Logger.i(TAG, "Attempt to update sdk registration.");
		try {
			if(RegistrationPreferences.getOldAppKey(context) == null) {
				if(MessagingPreferences.getRegistrationId(context).length() == 0) {
					Logger.d(TAG, "No registration if found before update. Phoning home first");
					PhoneHomeManager.phoneHome(context, true);
				}
				// Read again because phone home may have stored a token.
				if(MessagingPreferences.getRegistrationId(context).length() == 0) {
					Logger.d(TAG, "Phone home did not provide token. Registering sdk");
					return register(context);
				}
			}
			HttpHelper.Response response;
			String updateJsonMsg = buildRegistrationUpdateMsg(context);

			String updateUrl = RegistrationPreferences.URL.getRegistrationUrl(context, newAppKey);
			response = HttpHelper.sendJson(updateUrl, "PUT", updateJsonMsg);

			// Only 204 counts as success for this PUT.
			if (response.getHttpResponseCode() == 204) {
				Logger.i(TAG, "Registration updated successfully");
				Logger.writeToProfile("updatedRegistrationData", updateJsonMsg);	
				if(MessagingPreferences.isMessagingServiceEnabled(context)) {
					MessagingPreferences.setServerMessagingServiceRegistered(context, true);

					synchronized(MessagingManager.MESSAGING_SYNC)  {
						if(!MessagingManager.hasRegistrationToken(context)) {
							Logger.d(TAG, "Delivery channel is enabled and no previous registration was detected on registration update - initializing delivery channel registration");
							RegistrationIntentService.addToQueue(context, RegistrationIntentService.RegistrationType.DELIVERY_CHANNEL_REGISTRATION);
						}
					}
				}

				String updatedAppKey = RegistrationPreferences.getAppKey(context);

				Logger.d(TAG, "After update comparing appkeys. url: " + newAppKey + ", payload: " + updatedAppKey);
				// A differing newAppKey completes an app key change: the old key is cleared, the
				// state is set to REGISTERED and CHANGED is broadcast. A null or equal key
				// broadcasts UPDATED.
				if(newAppKey != null && !newAppKey.equals(updatedAppKey)) { 
					Logger.d(TAG, "Clearing old appkey");

					RegistrationPreferences.setOldAppKey(context, null);
					RegistrationPreferences.setSdkState(context, SdkState.REGISTERED);
					MessagingManager.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SDK_REGISTRATION_CHANGED,null,null);
				}else {
					MessagingManager.broadcastFeedback(context, Constants.Feedback.BroadcastAction.SDK_REGISTRATION_UPDATED,null,null);
				}
				return new OperationResult(true, response, null);
			} else {
				return new OperationResult(false, response, null);
			}
		} catch (JSONException e) {
			Logger.e(TAG, "Error while updating sdk registration", e);
		} catch (MalformedURLException e) {
			Logger.e(TAG, "Error while updating sdk registration. Malformed registration URL.", e);
		} catch (IOException e) {
			Logger.e(TAG, "Error while updating sdk registration", e);
		}

		return new OperationResult(false, null, null);
	}

	/**
	 * Returns success without a request when the timezone is unchanged, shown by a null message.
	 * Only 202 counts as success.
	 */
	public static OperationResult updateTimezone(Context context){
		Logger.i(TAG, "Attempt to update sdk registered timezone.");
		try {
			String jsonMsg = buildTimezoneUpdateMsg(context);
			if(jsonMsg != null){
				HttpHelper.Response response;
				String updateUrl = RegistrationPreferences.URL.getTimezoneUpdateUrl(context);
				response = HttpHelper.sendJson(updateUrl, "PUT", jsonMsg);

				if (response.getHttpResponseCode() == 202) {
					SdkPreferences.setDeviceTimezone(context, new JSONObject(jsonMsg).getString("timezoneId"));
					return new OperationResult(true, response, null);
				}else{
					return new OperationResult(false, response, null);
				}
			}else{
				return new OperationResult(true, null, null);
			}
		} catch (JSONException e) {
			Logger.e(TAG, "Error while updating sdk registered timezone", e);
		} catch (MalformedURLException e) {
			Logger.e(TAG, "Error while updating sdk registered timezone. Malformed registration URL.", e);
		} catch (IOException e) {
			Logger.e(TAG, "Error while updating sdk registered timezone", e);
		}
		return new OperationResult(false, null, null);
	}

	/**
	 * Returns null when the default zone equals the stored one. The new zone is stored by
	 * updateTimezone only after the server accepts it.
	 */
	public static String buildTimezoneUpdateMsg(Context context) throws JSONException {
		String deviceTimezone = TimeZone.getDefault().getID();
		String registeredTimezone = SdkPreferences.getDeviceTimezone(context);
		if(deviceTimezone != null && !deviceTimezone.equals(registeredTimezone)){
			Logger.d(TAG, "Setting device timezone id to " + deviceTimezone);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("timezoneId", TimeZone.getDefault().getID());

			return jsonObject.toString();
		}else{
			return null;
		}
	}

	public static String buildSDKRegistrationMsg(Context context) throws JSONException, PackageManager.NameNotFoundException {
		JSONObject registrationObject = new JSONObject();
		registrationObject.put("timezoneId", TimeZone.getDefault().getID());
		registrationObject.put("installId", RegistrationPreferences.getDeviceId(context));
		// The GDPR flag forces invalidation of the existing user even when the explicit setting is
		// off.
		registrationObject.put("invalidateExistingUser", RegistrationPreferences.isInvalidateExistingUser(context) || RegistrationPreferences.isGdpr(context));
		registrationObject.put("installDate", Iso8601.toString(new Date()));
		setRegistrationAttributes(context, registrationObject);
		registrationObject.put("attributes", AttributesUtil.createJSONAttributesArray(DeviceAttributes.initAttributes(context)));

		return registrationObject.toString();
	}

	public static String buildRegistrationUpdateMsg(Context context) throws JSONException {
		JSONObject payload = new JSONObject();
		payload.put("channelId", RegistrationPreferences.getChannelId(context));
		payload.put("userId", RegistrationPreferences.getUserId(context));
		payload.put("appKey", RegistrationPreferences.getAppKey(context));
		payload.put("installId", RegistrationPreferences.getDeviceId(context));
		setRegistrationAttributes(context, payload);

		return payload.toString();
	}

	/**
	 * Uses the current token with push enabled. Otherwise it uses the old token with push
	 * disabled. With neither token, it sends isPushEnabled false and no registrationId.
	 */
	private static void setRegistrationAttributes(Context context, JSONObject payload) throws JSONException {
		String currentRegistrationToken = MessagingManager.getRegistrationId(context);
		String oldRegistrationToken = MessagingPreferences.getOldRegistrationId(context);
		Logger.d(TAG, "Registration ID on update: " + currentRegistrationToken+" (old: " + oldRegistrationToken);

		if(currentRegistrationToken != null && currentRegistrationToken.length() > 0) {
			payload.put("registrationId", currentRegistrationToken);
			payload.put("isPushEnabled", true);
		} else {
			if(oldRegistrationToken != null && oldRegistrationToken.length() > 0) {
				payload.put("registrationId", oldRegistrationToken);
				payload.put("isPushEnabled", false);
			}
			else {
				payload.put("isPushEnabled", false);
			}
		}

	}

	/**
	 * Stores a changed userId from the body as a side effect. Returns null when the body is not
	 * JSON or lacks userId or channelId; a missing userId stops parsing before channelId is read.
	 * JSONException is logged here, not rethrown.
	 */
	public static String getChannelIdFromResponse(HttpHelper.Response response, Context context) throws JSONException {
		String channelId = null;
		try {
			final JSONObject json = new JSONObject(response.getResponseMessage());
			String newUserId = json.getString("userId");
			if(newUserId != null) {
				Logger.d(TAG, "Found user id in response: " + newUserId);
				String currentUserId = RegistrationPreferences.getUserId(context);

				if(!newUserId.equals(currentUserId)) {
					Logger.d(TAG, "Replacing current user id: " + currentUserId);
					
					RegistrationPreferences.setUserId(context, newUserId);
				}
			} else {
				Logger.d(TAG, "No user id was found in response");
			}
			channelId = json.getString("channelId");
			Logger.d(TAG, "Found channel id in response: " + channelId);
		} catch (JSONException jsonException) {
			Logger.e(TAG + "JSON Exception in reg response: HttpCode:" + response.getHttpResponseCode() + " ,HttpResponseMsg: " + response.getHttpResponseMessage(), jsonException.getMessage());
		}

		return channelId;
	}

	/**
	 * Needs status 400 and the invalid-key phrase found at index 1 or later of the body.
	 */
	private static boolean isInvalidAppkeyResponse(HttpHelper.Response response) {
		return response.getHttpResponseCode() == 400 && response.getResponseMessage().indexOf("Invalid Application Key") > 0;
	}
}
