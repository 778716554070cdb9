/*
 * Returns the device's Android ID, read from secure settings through the context's content
 * resolver, as the module result without ever setting the alarm flag.
 */
package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.provider.Settings.Secure;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

/**
 * Gets the device's unique ID.
 *
 */
public class DeviceIDFinder extends VMobileModule {
	public DeviceIDFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		moduleName="vID";
	}

	@Override
	public String startMainTest() {
		String userStr;
		
		userStr=Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		
		return userStr;
	}

}
