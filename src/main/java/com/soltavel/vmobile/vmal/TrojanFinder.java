package com.soltavel.vmobile.vmal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.soltavel.vmobile.Constants;
import com.soltavel.vmobile.VMobileModule;
import com.soltavel.vmobile.configuration.Settings;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds whether a malicious third-party application has been installed on the device.
 *
 */
public class TrojanFinder extends VMobileModule {
	private boolean smsGrabber;
	private int smsGrabberRisk;
	private int maxRisk;
	
	public TrojanFinder( SecureConnector psc, String psOrigIssuer, Context context, Settings settings ) {
		super( psc, psOrigIssuer, context, settings );
		
		threadable=true;
		moduleName="vMal";
		maxRisk = moduleRiskHash.get("vMal_score").intValue();
		smsGrabberRisk = moduleRiskHash.get("vSms_score").intValue();
	}

	@Override
	public String startMainTest() {
		String result = "";
		String packageName, name;
		List<String> installedMalware;
		StringBuilder nameBuilder;
		ApplicationInfo packageInfo;
		
		if (!malwareHash.isEmpty()) { 
			installedMalware = new ArrayList<String>();
			
			for (int i = 0; i < packages.size(); ++i) {
				packageInfo = packages.get(i);
				packageName = packageInfo.packageName;
				
				// isSmsGrabber must stay the left operand: it always runs and sets the smsGrabber
				// field that the lines below rely on. When it is false, the package must be in
				// malwareHash, so that lookup is safe.
				if (isSmsGrabber(packageName, packageInfo) || malwareHash.containsKey(packageName)) {
					//the package is included in the Malware list or it is an SMS grabber.
					name = String.valueOf(packageManager.getApplicationLabel(packageInfo));
					
					String malwareName = null;
					
					if (malwareHash.containsKey(packageName)) {
						malwareName = malwareHash.get(packageName).get("name");
					}
					
					if(whitelist.contains(packageName)){
						//whitelisted apps are skipped even if they are on the malware list
						smsGrabber = false;
						continue;
					}
					
					// riskRating accumulates across detected apps and is capped at maxRisk. For
					// example, with scores of 30 and 50 and a maxRisk of 60, the result is 60
					// rather than 80.
					riskRating += smsGrabber ? smsGrabberRisk : Integer.parseInt(malwareHash.get(packageName).get("malwareScore"));
					if (riskRating > maxRisk) {
						riskRating = maxRisk;
					}
					
					nameBuilder = new StringBuilder();
					if (malwareName == null) {
						nameBuilder.append(smsGrabber ? "SMS grabber" : "unknown name");
					}else {
						nameBuilder.append(malwareName);
					}
					nameBuilder.append(": (" + name + ", " + packageName + ")");
					installedMalware.add(nameBuilder.toString());
					
					// smsGrabber is reset here so that the next package does not inherit this
					// package's result.
					smsGrabber = false;
				}
			}
			
			if (!installedMalware.isEmpty()) {
				alarmFlag=true;
				result = TextUtils.join(String.valueOf(Constants.MALWARE_SEPARATOR), installedMalware.toArray());
			}
		}
		
		return result;
	}
	
	/**
	 * Stores its result in the smsGrabber field as well as returning it.
	 */
	private boolean isSmsGrabber(String packageName, ApplicationInfo packageInfo){
		//an App is probably a SMS grabber unless any of the following applies
		
		if(    //it doesn't have the required permission
		   !hasSpecialPermissions(packageName) ||
		   
		   //it is an official App
		   isOfficialPackage(packageName, packageInfo) ||
		   
		   //it is on the white list
		   whitelist.contains(packageName)
		){
			smsGrabber=false;
		}else{
			smsGrabber=true;
		}
		
		return smsGrabber;
	}
	
	private boolean hasSpecialPermissions(String packageName){
		int permissionScore=0;
		String[] packagePermisions;
		PackageInfo packageInfoWithPermissions;
		
		try {
			//get the permissions requested by this package
			packageInfoWithPermissions = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		packagePermisions = packageInfoWithPermissions.requestedPermissions;
		
		if(packagePermisions!=null){
			for (int j = 0; j < packagePermisions.length; ++j) { //check each permission
				if (packagePermisions[j].indexOf("SEND_SMS") != -1 || packagePermisions[j].indexOf("RECEIVE_SMS") != -1) { //if it has the permissions for sending/receiving SMSes...
					++permissionScore;
				}
			}
		}
		
		// Needs at least two requested permissions containing SEND_SMS or RECEIVE_SMS. A package
		// that is not found counts as having none.
		if(permissionScore > 1){ //if the package can both send and receive SMSes
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isOfficialPackage(String packageName, ApplicationInfo packageInfo){
		String installerName = packageManager.getInstallerPackageName(packageName);
		// A package counts as official when it is a system app or was installed by
		// MARKET_INSTALLER_NAME; a null installer name is not treated as official.
		boolean isPreloaded = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
		
		if(isPreloaded || installerName!=null && installerName.equals(Constants.MARKET_INSTALLER_NAME)){
			return true;
		}else{
			return false;
		}
	}

}
