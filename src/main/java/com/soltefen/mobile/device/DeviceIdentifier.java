/*
 * Supplies a stable device identifier and per-session identifiers. The device id comes from the
 * platform's secure ANDROID_ID setting; when that is missing or equals
 * ANDROID_9774D56D682E549C_EMULATOR_ID, it comes instead from a random UUID persisted in
 * ConfigStore under "device_id". After the first lookup the id is cached in the instance. Session
 * ids are time-based UUIDs created lazily on first request and replaced by resetIds.
 */
package com.soltefen.mobile.device;

import android.content.Context;
import android.provider.Settings;

import com.fasterxml.uuid.Generators;
import com.soltefen.mobile.util.ConfigStore;

public class DeviceIdentifier {


    private String deviceId;
    private String advertisingId;

    private static final String ANDROID_9774D56D682E549C_EMULATOR_ID = "9774d56d682e549c";
    private String sessionId;

    private static String newTimeBasedId() {
        return Generators.timeBasedGenerator().generate().toString();
    }

    /**
     * Falls back to the stored id so that a device without a usable ANDROID_ID keeps the same id
     * across runs; a new one is generated and saved only when nothing is stored yet.
     */
    private String resolveDeviceId(Context context, ConfigStore store) {
        String deviceId = getSecureSetting(context, Settings.Secure.ANDROID_ID);
        if (deviceId != null && !ANDROID_9774D56D682E549C_EMULATOR_ID.equals(deviceId)) {
            return deviceId;
        } else {
            String storedDeviceId = store.getString("device_id");
            if (storedDeviceId == null) {
                storedDeviceId = storeNewDeviceId(store);
            }
            return storedDeviceId;
        }
    }

    private String getSecureSetting(Context context, String settingName) {
        return Settings.Secure.getString(context.getContentResolver(), settingName);
    }

    /**
     * Also assigns the deviceId field as a side effect, before loadDeviceId assigns the same value
     * to it again.
     */
    private String storeNewDeviceId(ConfigStore store) {
        deviceId = Generators.randomBasedGenerator().generate().toString();
        store.putString("device_id", deviceId);
        return deviceId;
    }

    private void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        ConfigStore store = new ConfigStore(context);
        return loadDeviceId(context, store);
    }

    /**
     * Synchronized so that concurrent first calls resolve, and possibly persist, only one id.
     */
    public synchronized String loadDeviceId(Context context, ConfigStore store) {
        if (deviceId == null) {
            deviceId = resolveDeviceId(context, store);
        }
        return deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            String id = newTimeBasedId();
            setSessionId(id);
        }
        return sessionId;
    }

    /**
     * The session id is always replaced; the advertising id is regenerated only if one was set, so
     * a null one stays null.
     */
    public synchronized void resetIds() {
        String sessionIdNew = newTimeBasedId();
        setSessionId(sessionIdNew);

        if (advertisingId != null) {
            String newId = newTimeBasedId();
            setAdvertisingId(newId);
        }
    }
}
