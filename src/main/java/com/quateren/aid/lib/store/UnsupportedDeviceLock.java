package com.quateren.aid.lib.store;

/**
 * <code>DeviceLock</code> whose <code>getKey</code> is unsupported and always throws.
 */
public class UnsupportedDeviceLock implements DeviceLock{
    @Override
    public String getKey()
    {
		// Subclasses override getKey. DeviceLocker starts with this lock.
		throw new RuntimeException(message);
	}
	private static String message = "ProxyDeviceLock: Unsupported method";
    }
