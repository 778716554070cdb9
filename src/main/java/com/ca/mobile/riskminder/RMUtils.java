package com.ca.mobile.riskminder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class RMUtils {

    /**
     * Checks if the device is connected to network
     * @param androidContext context used to reach the connectivity service
     * @return  true - Device has network connection
     *          false - Device doesnt have active network connection
     */
    protected static boolean isOnline(Context androidContext) {
	   
        boolean isOnline = false;
        int counter = 0;
        try {
                ConnectivityManager connectivityManager = (ConnectivityManager)androidContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                while (counter<3)
                {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {                           
                                break;
                        }
                        else
                        {
                                counter++;
                        }
                }
                // counter reaches 3 only when all three tries failed.
                if(3 != counter){
                	isOnline = true;
                }
               
        }
        catch (SecurityException se) 
        {                
        	 RMDebugLog.d("Not able to check currently active default data network as ACCESS_NETWORK_STATE is not granted"); 
        }
               
		return isOnline;        
        
    }
	
}
