/*
 * Supplies a device key read once from the Settings.Secure ANDROID_ID at construction; getKey
 * returns it instead of throwing like the parent class.
 */
package com.quateren.aid.lib.store;

import android.content.Context;
import android.provider.Settings;

public final class AndroidIdDeviceLock extends UnsupportedDeviceLock
{
	private String key;
	
	public AndroidIdDeviceLock(Context context)
	{
		key = null;
		key = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		// A null ID falls back to a fixed string, so getKey never returns null.
		if(key == null){key = "emulator";}
	}
	/**
	 * 
	 * @return the device key
	 */
	@Override
	public final String getKey()
	{
		return key;
	}
}
