package co.ralbevio.mobile.push.sdk.registration;

import android.content.Context;
import android.provider.Settings;

import co.ralbevio.mobile.push.sdk.MceServerUrl;
import co.ralbevio.mobile.push.sdk.Preferences;
import co.ralbevio.mobile.push.sdk.api.MceSdk;
import co.ralbevio.mobile.push.sdk.api.SdkState;
import co.ralbevio.mobile.push.sdk.api.registration.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.util.Logger;

/**
 * Registration values kept through the Preferences helpers under fixed keys.
 */
class RegistrationPreferences extends Preferences {

	static final RegistrationUrl URL = new RegistrationUrl();
	private static String OLD_APP_KEY = "oldAppKey";

	static void setSenderId(Context context, String senderId) {
		setString(context, "SENDER_ID", senderId);
	}

	static String getSenderId(Context context) {
		// Defaults to an empty string, unlike channelId and userId, which default to null.
		return getString(context, "SENDER_ID", "");
	}

	static void setAppKey(Context context, String appKey) {
		setString(context, "APP_KEY", appKey);
	}

	static String getAppKey(Context context) {
		return getString(context, "APP_KEY", "");
	}

	static String getDeviceId(Context context) {
		// Read from system settings on every call; never stored here.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static void setOldAppKey(Context context, String value) {
		setString(context, OLD_APP_KEY, value);
	}

	static String getOldAppKey(Context context) {
		// A null value means no app key change is pending; updateRegistration relies on this.
		return getString(context, OLD_APP_KEY, null);
	}

	/**
	 * Also written to the log profile.
	 */
	static void setChannelId(Context context, String channelId) {
		setString(context, "channelId", channelId);
		Logger.writeToProfile("channelId", channelId);
	}

	static String getChannelId(Context context) {
		return getString(context, "channelId", null);
	}

	static void setRegisteredSdkVer(Context context, String sdkVer) {
		setString(context, "registeredSdkVer", sdkVer);
	}

	static void setLastUpdatedOSVer(Context context, int osVer) {
		setInt(context, "lastUpdatedOSVer", osVer);
	}

	static void setLastUpdatedSDKVer(Context context, String lastUpdatedSDKVer) {
		setString(context, "lastUpdatedSDKVer", lastUpdatedSDKVer);
	}

	static void setUserId(Context context, String userId) {
		setString(context, "userId", userId);
		Logger.writeToProfile("userId", userId);
	}

	static String getUserId(Context context) {
		return getString(context, "userId", null);
	}

	static void setInvalidateExistingUser(Context context, boolean value) {
		setBoolean(context, "invalidateExistingUser", value);
	}

	static boolean isInvalidateExistingUser(Context context) {
		return getBoolean(context, "invalidateExistingUser", false);
	}

	static void setAutoReinitialize(Context context, boolean value) {
		setBoolean(context, "autoReinitialize", value);
	}

	static boolean isAutoReinitialize(Context context) {
		return getBoolean(context, "autoReinitialize", true);
	}

	static void setGdpr(Context context, boolean value) {
		setBoolean(context, "gdpr", value);
	}

	static boolean isGdpr(Context context) {
		return getBoolean(context, "gdpr", false);
	}

	static void setSdkStopped(Context context, boolean value) {
		setBoolean(context, "sdkStopped", value);
	}

	static boolean isSdkStopped(Context context) {
		return getBoolean(context, "sdkStopped", false);
	}

	static void setRegisteredVersion(Context context, int value) {
		setInt(context, "registeredVersion", value);		
	}

	static void setSdkInitiated(Context context, boolean value) {
		setBoolean(context, "sdkInitiated", value);
	}

	static void setSdkState(Context context, SdkState state) {
		Logger.d("RegistrationPreferences", "Sdk state is set to " + state, "SdLfck");
		setString(context, "sdkState", state.name());
	}

	static SdkState getSdkState(Context context) {
		// Returns null when never set. valueOf throws IllegalArgumentException for a stored name
		// that is not an SdkState constant.
		String value = getString(context, "sdkState", null);
		if(value == null) {
			return null;
		}
		else {
			return SdkState.valueOf(value);
		}
	}

	//Class to manage registration urls
	static class RegistrationUrl extends MceServerUrl {
		final String getRegistrationUrl(String baseUrl, Context context) {
			return getRegistrationUrl(baseUrl, context, null);
		}

		final String getRegistrationUrl(String baseUrl, Context context, String appKey) {
			// A null appKey falls back to the stored key. Example path:
			// 3.0/registration/gcm/<appKey>.
			return buildURL(baseUrl, "3.0", "registration", "gcm", appKey == null ? RegistrationPreferences.getAppKey(context) : appKey );
		}

		final String getRegistrationUrl(Context context, String appKey) {
			return getRegistrationUrl(getBaseUrl(), context, appKey);
		}

		final String getRegistrationUrl(Context context) {
			return getRegistrationUrl(getBaseUrl(), context);
		}

		final String getTimezoneUpdateUrl(String baseUrl, Context context) {
			// Example path: 3.0/apps/<appKey>/users/<userId>/channels/<channelId>/timezoneId,
			// built from the stored values.
			return buildURL(baseUrl, "3.0", "apps", RegistrationPreferences.getAppKey(context), "users", RegistrationPreferences.getUserId(context), "channels", RegistrationPreferences.getChannelId(context), "timezoneId");
		}

		final String getTimezoneUpdateUrl(Context context) {
			return getTimezoneUpdateUrl(getBaseUrl(), context);
		}

		final String getPhoneHomeUrl(String baseUrl, Context context) {
			// Reads the app key, user id and channel id through the registration client, not
			// directly from these preferences.
			RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
			return buildURL(baseUrl, "3.0", "apps", MceSdk.getRegistrationClient().getAppKey(context), "users",
					registrationDetails.getUserId(), "channels", registrationDetails.getChannelId(), "admin");
		}

		final String getPhoneHomeUrl(Context context) {
			return getPhoneHomeUrl(getBaseUrl(), context);
		}
	}
}
