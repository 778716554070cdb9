/*
 * Runs four independent root checks: test-keys in the build tags, a known superuser APK path, a
 * su-binary check through ExecShell, and a known superuser package among the installed packages.
 * It returns "true" with the alarm set if any check hits, otherwise "false".
 */
package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.io.File;

/**
 * Finds whether the device is jailbroken (root has been obtained).
 *
 */
public class RootFinder extends VMobileModule {
	public RootFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		moduleName="vJail";
	}

	@Override
	public String startMainTest() {
		Boolean result=false;
		
		if(Build.TAGS != null && Build.TAGS.contains("test-keys")){
			result=true;    
		}
    
		// Every check runs even after an earlier one has hit, and an exception while probing the
		// file is ignored so the later checks still run.
		try {
		        if ((new File("/system/app/Superuser.apk")).exists()){
		        	result=true;
		        }
		}catch (Exception ex) {
		}
		
			ExecShell executer = new ExecShell();
			String rootCheckOutput = executer.executeCommand(ExecShell.SHELL_CMD.check_su_binary);
		
			// Any non-null output from the su check counts as root, even an empty string.
			if(rootCheckOutput!=null){
					result=true;
			}
		//check if Superuser is installed:

		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals("com.noshufou.android.su")){
				result=true;
			}
		}
		
		if(result){
			alarmFlag=true;
		}
		
		return result.toString();
	}

}
