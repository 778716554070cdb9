package com.quateren.aid.lib.store;

/**
 * Gives the device key that DeviceLocker applies to a wallet (AndroidIdDeviceLock: the device's
 * Android ID).
 */
public interface DeviceLock {
    String getKey();
}
