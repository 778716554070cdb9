/*
 * Flags two device risks, a major Android release below 2 and enabled installs from non-market
 * sources, sets the inherited alarm flag for either, and returns their labels joined by a comma or
 * an empty string.
 */
package com.soltavel.vmobile.vsec;

import android.content.Context;
import android.os.Build;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

public class VersionRiskFinder extends VMobileModule
{
	public VersionRiskFinder(SecureConnector secureConnector, String originalIssuer, Context context, Settings configuration) 
	{
		super(secureConnector, originalIssuer, context, configuration);
		this.moduleName = "vSec";
	}

	/*
	 * Checks the outdated OS version and the "Allow untrusted applications" risk.
	 */
	@Override
	public String startMainTest() 
	{
		String success="";
		
		if(getVersionNumber() < 2)
		{
			alarmFlag = true;
			success+="Outdated OS";
		}
		
		// A missing setting reads as 0, so only a nonzero value counts as this risk.
		if(android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0)
		{
			alarmFlag = true;
			if(success!="")
				success+=",";
			success+="Allows Untrusted Apps";
		}
		if(success=="")
			success="";
		
		return success;
	}
	
	private int getVersionNumber()
	{
		String[] release = Build.VERSION.RELEASE.split("\\.");
		// Only the major part counts, e.g. "4.4.2" yields 4.
		return Integer.parseInt(release[0]);
	}
}
