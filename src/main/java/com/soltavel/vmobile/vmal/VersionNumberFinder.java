package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.os.Build;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

/**
 * Finds the version number of Android used by the user.
 *
 */
public class VersionNumberFinder extends VMobileModule {
	public VersionNumberFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		moduleName="deviceOS";
	}

	@Override
	public String startMainTest() {
		String userStr;
		
		//gets the first version number in an android version.
		//(e.g. 4.1.2 -> 4)
		String[] versionArray=Build.VERSION.RELEASE.split("\\.");
		// A release with no dot is returned whole, so "8" gives "8".
		userStr=versionArray[0];
		
		return userStr;
	}

}
