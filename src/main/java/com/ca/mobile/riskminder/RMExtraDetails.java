/*
 * Builds a small JSONObject with the number of accounts on the device and whether the lock screen
 * is secured, each item switchable through Attributes. Disabled items are written as
 * "__SDK_DISABLED__" and unavailable ones as the NULL marker. Only a JSON failure escapes, wrapped
 * as RMError code 1007.
 */
package com.ca.mobile.riskminder;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

class RMExtraDetails{
	
	/**
	 * Per-item switches; each enum constant exists once per process, so disable() affects every
	 * later call, and nothing in this class turns an item back on.
	 */
	public enum Attributes{
		ACCOUNT, SECURITY_POLICY;
    	boolean isEnabled = true;
    	
    	public void disable(){
    		isEnabled = false;
    	}
    }
	
	String ACCOUNT = "account";
	String SECURITY_POLICY = "securityPolicy";
	
	protected JSONObject getDetails(Context androidContext) throws RMError
	{
		
		JSONObject jsonObject = new JSONObject();
		
		try
		{			
	        AccountManager accountManager;
	        Account[] accounts;
	        
	        // Account failures, whether from the permission check or from AccountManager, are
	        // caught here so the security policy is still collected.
	        try {
	            if (RMExtraDetails.Attributes.ACCOUNT.isEnabled) {
	                PackageManager pm = androidContext.getPackageManager();
	                String packageName = androidContext.getPackageName();
	                int permission = pm.checkPermission("android.permission.GET_ACCOUNTS", packageName);
	                // Without the permission, AccountManager is never called and the key gets the
	                // NULL marker.
	                if (permission == PackageManager.PERMISSION_GRANTED) {
	                    accountManager = AccountManager.get(androidContext);
	                    accounts = accountManager.getAccounts();
	                    // Only the count is stored: three accounts give 3, and no account names
	                    // are written.
	                    jsonObject.put(ACCOUNT, accounts.length);
					} else {
						jsonObject.put(ACCOUNT,
								RMConstants.JSONKEYS.NULL);
					}
	            } else {
					jsonObject.put(ACCOUNT,
							"__SDK_DISABLED__");
				}
			} catch (Exception e) {
				RMDebugLog.d(
						"Exception while extracting Account Information",
						e);
				jsonObject.put(ACCOUNT,
						RMConstants.JSONKEYS.NULL);
			}
	        
	        if (RMExtraDetails.Attributes.SECURITY_POLICY.isEnabled) {
	        	KeyguardManager ntm = (KeyguardManager)androidContext.getSystemService(Context.KEYGUARD_SERVICE);
	            if(ntm != null) {
	            	// Stores true when the keyguard is secured by a PIN, pattern or password, and
	            	// false otherwise.
	            	jsonObject.put(SECURITY_POLICY,ntm.isKeyguardSecure());
			    } else {
					jsonObject.put(SECURITY_POLICY,
							RMConstants.JSONKEYS.NULL);
				}
			} else {
				jsonObject.put(SECURITY_POLICY,
						"__SDK_DISABLED__");
			}
	        
	    }
		catch(JSONException jsonException)
		{
			String message = "1007" + "Exception while preparing String Object which binds all the device DNA details.";
			RMDebugLog.d(message,jsonException);
			throw new RMError(jsonException, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return jsonObject;
	}
}
