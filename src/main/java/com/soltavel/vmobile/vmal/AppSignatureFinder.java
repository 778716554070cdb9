/*
 * Reads the app's own signing signatures from the package manager and compares them, as one joined
 * string, with configuredAppID. On a mismatch it sets the alarm and returns the signatures it
 * found; on a match it returns an empty string.
 */
package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks this application's signature to make sure the app is legitimate (not a forked version).
 *
 */
public class AppSignatureFinder extends VMobileModule {

	public AppSignatureFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		moduleName="appID";
	}

	@Override
	public String startMainTest() {
		List<String> appID = new ArrayList<String>();
		
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			alarmFlag=true;
			// If the app's own package can't be looked up, the test still alarms but returns a
			// message instead of signatures.
			return "No application ID found";
		}
		
		Signature[] sigs = packageInfo.signatures;
		for(Signature sig:sigs){
			appID.add(sig.toCharsString());			
		}
		
		// Several signatures are joined with commas in the order the package manager gives them,
		// so configuredAppID must list them in that same order to match.
		String userAppID = TextUtils.join(String.valueOf(','), appID.toArray());
		
		if(!userAppID.equals(configuredAppID)){ //if the app signature does not match the original...
			alarmFlag=true;
		}else{
			userAppID="";
		}

		return userAppID;
		
	}

}
