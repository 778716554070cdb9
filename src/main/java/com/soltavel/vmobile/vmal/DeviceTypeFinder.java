/*
 * Reports "Tablet" or "Phone" from the screen-size class in the current resource configuration,
 * and never sets the alarm.
 */
package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.content.res.Configuration;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

/**
 * Finds whether the user's device is a phone or a tablet.
 *
 */
public class DeviceTypeFinder extends VMobileModule {

	public DeviceTypeFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		moduleName="deviceType";
	}

	@Override
	public String startMainTest() {
		if(isTablet()){
			return "Tablet";
		}else{
			return "Phone";
		}
	}

	public boolean isTablet() {
		// The mask keeps only the size bits of screenLayout; large and xlarge count as a tablet,
		// while small, normal or undefined sizes give "Phone".
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		
		return (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
			screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}

}
