/*
 * Builds the device fingerprint JSON and delivers it to a caller's callback, optionally after a
 * location lookup. collectDeviceDNA fills a fresh jsonDNA under "deviceSignature" from the
 * per-area detail classes and picks an IP address. It then either answers at once or leaves the
 * answer to GPSCordinates. GPSCordinates answers when a location arrives or the provider is
 * disabled, and MessageHandler answers with empty coordinates if neither happens within
 * GPSTimeOut. disableAttributes sets static flags on the detail classes' Attributes enums and the
 * locationDisable field, which later collections read.
 */
package com.ca.mobile.riskminder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ca.mobile.riskminder.RMOptionalAttributes.optionalAttributes;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RMDeviceInventoryImpl extends RMDeviceInventory {

	private Context context = null;
	private String deviceID = null;
	/**
	 * How long the timeout message waits before answering without coordinates, in milliseconds.
	 */
	private static long GPSTimeOut = 3 * 1000; // 3 seconds
	private MessageHandler mJsonReponseHandler = null;
	private static RMDeviceInventory deviceInventory=null;
	private GPSCordinates mGPSCordinates = null;
	private JSONObject jsonDNA = null;
	private  DDNA_Mode mode = DDNA_Mode.DEFAULT;
	/**
	 * Address chosen by the last collectDeviceDNA call, also written to the top-level "ipAddress"
	 * key.
	 */
	Object ipAddress=RMConstants.JSONKEYS.NULL;
	RMCameraDetails cameraObj;
	/**
	 * Set by disableAttributes for the "location" section; once true, every collection writes the
	 * marker instead of coordinates.
	 */
	boolean locationDisable = false;
	/**
	 * When true, collectDeviceDNA answers at its end instead of waiting for location. It is reset
	 * to false at the start of each collection.
	 */
	boolean postListener = false;
	
	RMDeviceInventoryImpl(Context appContext,DDNA_Mode riskMinderMode){
		

		context = appContext;
		mode = riskMinderMode;
		cameraObj = new RMCameraDetails();
		
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * and mode arguments.
	 */
	public static RMDeviceInventory getDeviceInventoryInstance(Context appContext,DDNA_Mode riskMinderMode){
		if(deviceInventory==null){
			deviceInventory =new RMDeviceInventoryImpl(appContext,riskMinderMode);
		}

		return deviceInventory;
	}

	/**
	 * Builds jsonDNA section by section under "deviceSignature". A JSONException is reported as
	 * RMError 1007 with the partial JSON, and an RMError is passed through. Any other exception is
	 * printed and also reported as RMError 1007.
	 */
	@Override
	public void collectDeviceDNA(RMDeviceInventoryResponseCallBack callBack){
		
		jsonDNA = new JSONObject();
		postListener = false;
		/******************* Collecting user DNA  ****************************/
		try 
		{
			// Starts as the NULL marker and is replaced by the wifi address only when the wifi
			// section is collected; it is also passed to the telephony collector.
			Object wifiObj =RMConstants.JSONKEYS.NULL;
			 cameraObj= new RMCameraDetails();
			
			
			JSONObject tempJsonObject = new JSONObject();
		
				jsonDNA.put("deviceSignature", tempJsonObject);
				jsonDNA.getJSONObject("deviceSignature").put("collector","Android");
				jsonDNA.getJSONObject("deviceSignature").put("collectorVersion",getVersion());
				/******************* Collecting user system details  ****************************/
				
				RMDeviceDetails systemObj = new RMDeviceDetails();
				JSONObject systemJsonObj = systemObj.getDetails(context);
				jsonDNA.getJSONObject("deviceSignature").put("system", systemJsonObj);
				
				RMScreenDetails ScreenObj = new RMScreenDetails();
				JSONObject screenJsonObj = ScreenObj.getDetails(context);
				jsonDNA.getJSONObject("deviceSignature").put("screen", screenJsonObj);
				
				JSONObject brwsrJsonObj = new JSONObject();
	
				String temp_BrwsrStr = System.getProperty("http.agent");
				
				// Backslashes are removed and slashes become spaces, e.g. "Dalvik/2.1.0 (Linux)"
				// becomes "Dalvik 2.1.0 (Linux)". A null or empty agent is stored unchanged.
				temp_BrwsrStr= temp_BrwsrStr !=null && !temp_BrwsrStr.equalsIgnoreCase("") ? temp_BrwsrStr.replace("\\", "").replace("/", " "):temp_BrwsrStr;
				
				brwsrJsonObj.put("userAgent", temp_BrwsrStr);
	
				jsonDNA.getJSONObject("deviceSignature").put("browser", brwsrJsonObj);
					
				JSONObject LocationJsonObject = new JSONObject();
				
				
				
				// Wifi, camera and bluetooth are each collected only when the matching permission
				// is granted. Otherwise a placeholder from getDummyJSON is stored, so the section
				// still exists; for wifi, userEnabled records which case applied.
				if (context.getPackageManager().
						checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) 
				{		
					RMWifiDetails wifiDetailsObj = new RMWifiDetails();
					JSONObject wifiJsonObj = wifiDetailsObj.getDetails(context);
					wifiJsonObj.put("userEnabled", true);
					jsonDNA.getJSONObject("deviceSignature").put("wifi", wifiJsonObj);	
					
					wifiObj=RMWifiDetails.ipAddress;
				
				}else{
					JSONObject JSONwifiObj=null;
					
					JSONwifiObj=RMWifiDetails.getDummyJSON(JSONObject.NULL);
					
					JSONwifiObj.put("userEnabled", false);
					
					jsonDNA.getJSONObject("deviceSignature").put("wifi", JSONwifiObj);	
					
					RMDebugLog.d("Mandatory Permission READ_WIFI_STATE is not given which returns wifi attributes as empty ");
					
				}
				
				
				// Telephony runs after wifi because it receives the wifi address, and its own
				// address is read afterwards for the IP choice below.
				RMTelephonyDetails telephonyObj = new RMTelephonyDetails();
				JSONObject telephoneJsonObj = telephonyObj.getDetails(context,wifiObj);
				
				jsonDNA.getJSONObject("deviceSignature").put("telephony", telephoneJsonObj);
				
				Object telephonyIpAddress =telephonyObj.ipAddress;
				
				
				if (context.getPackageManager().
						checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) 
				{	
					jsonDNA.getJSONObject("deviceSignature").put("camera", cameraObj.getDetails(context));
				}else{
					jsonDNA.getJSONObject("deviceSignature").put("camera", RMCameraDetails.getDummyJSON(JSONObject.NULL));
				}

				
				/*****************Getting Bluetooth Details ***********************/
				
				if (context.getPackageManager().
						checkPermission(Manifest.permission.BLUETOOTH, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) 
				{		
				RMBluetoothDetails bluetoothObj = new RMBluetoothDetails();
				JSONObject bluetoothJSONObj = bluetoothObj.getBluetoothDetailsJSONObj(context);
			
				jsonDNA.getJSONObject("deviceSignature").put("bluetooth", bluetoothJSONObj);
				}else{
					jsonDNA.getJSONObject("deviceSignature").put("bluetooth", RMBluetoothDetails.getDummyJSON(JSONObject.NULL));
				}

				/*****************Getting Extra Details ***********************/
				RMExtraDetails extraObj = new RMExtraDetails();
				JSONObject  extraObjJSONObj = extraObj.getDetails(context);
				jsonDNA.getJSONObject("deviceSignature").put("extra", extraObjJSONObj);
				
				
		
				/*****************Getting IP Address ***********************/
				
				
				Object tempIpAddress = null;
				
				// A wifi address whose text is "null" in any letter case falls back to the
				// telephony address.
				if(wifiObj.toString().equalsIgnoreCase("null")){
					 tempIpAddress=telephonyIpAddress;
				}else{
					 tempIpAddress=wifiObj;
				}
				
				ipAddress=tempIpAddress;
				
				jsonDNA.put("ipAddress",ipAddress);
				
				/******************* Collecting Coordinates ****************************/
				{
					boolean colland_gps_cordinates = false;
			
				
				// There are three outcomes. Disabled location writes the marker and answers at the
				// end. Granted fine-location permission starts a GPSCordinates request that
				// answers later, unless its setup failed. Without the permission, the collection
				// answers at the end with null coordinates.
				if (context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
					colland_gps_cordinates = true;
				}



				if(locationDisable){
					LocationJsonObject.put("latitude", "__SDK_DISABLED__");
					LocationJsonObject.put("longitude", "__SDK_DISABLED__");	
					
					postListener=true;
				}else if(colland_gps_cordinates){
					LocationJsonObject.put("latitude", JSONObject.NULL);
					LocationJsonObject.put("longitude", JSONObject.NULL);
					mGPSCordinates = new GPSCordinates(context,callBack);
					// A request whose setup failed is answered below, with the location section.
					postListener = !mGPSCordinates.isGPSNotResponded();
				}else{
					LocationJsonObject.put("latitude", JSONObject.NULL);
					LocationJsonObject.put("longitude", JSONObject.NULL);
					postListener=true;
				}

				jsonDNA.getJSONObject("deviceSignature").put("location", LocationJsonObject);
				
				
				// When this is false, the answer comes later from GPSCordinates or the timeout,
				// with coordinates patched into this same jsonDNA object.
				if(postListener)
					callBack.onResponse(jsonDNA.toString(), null);
				
				}

		}catch(JSONException e){
			
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.",e);
			callBack.onResponse(jsonDNA.toString(), new RMError(e, 1007,"Exception while preparing String Object which binds all the device DNA details."));
			
		}catch(RMError e){
			callBack.onResponse(jsonDNA.toString(), e);
		}catch(Exception e){
			e.printStackTrace();
			callBack.onResponse(jsonDNA.toString(), new RMError(e, 1007,"Exception while preparing String Object which binds all the device DNA details."));
		}
	}

	@Override
	public void setRMDeviceId(String deviceID){
		// Only stored and returned; collectDeviceDNA does not read it.
		this.deviceID = deviceID;
	}
	
	@Override
	public String getRMDeviceId(){
		return deviceID;
	}
	
		/**
		 * One location request for one collection. It carries the callback, the payload and the
		 * timeout tag, so the answer reaches the caller that started it.
		 */
		private class GPSCordinates  implements LocationListener{
		
		private LocationManager locationManager = null;
		/**
		 * True until a location arrives, the provider is disabled, or setup fails with a
		 * non-security exception; collectDeviceDNA and the timeout both read it.
		 */
		private boolean isGPSNotResponded = true;
		private RMDeviceInventoryResponseCallBack callBack = null;
		private int handlerConstant;
		// This request's payload; a later collection replaces the outer field.
		private JSONObject jsonDNA = RMDeviceInventoryImpl.this.jsonDNA;
		private GPSCordinates(Context context, RMDeviceInventoryResponseCallBack callBack)throws RMError{
			
			try {
				
				
				this.callBack=callBack;
				locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);

					// Timeout message: answers without coordinates if no location arrives in time
					Message msg = new Message();
					

					// The truncated clock value tags this request's timeout message, so
					// removeMessages and handleMessage act only on it.
					handlerConstant=(int)System.currentTimeMillis();
					
					msg.what=handlerConstant;
					msg.obj=this;
					// A Handler without a Looper argument binds to the calling thread's Looper. On
					// a thread without one, construction throws; the exception is logged and
					// collectDeviceDNA answers at once without coordinates.
					mJsonReponseHandler = new MessageHandler();
					// Scheduled before requesting updates, so even if requestLocationUpdates fails
					// the caller still gets an answer, after the timeout or at once.
					mJsonReponseHandler.sendMessageDelayed(msg,GPSTimeOut);

					// Updates are requested at most every 15000 ms or 100 m, from the network
					// provider when online and from GPS otherwise.
					long refreshRate = 15000;
					float refreshDistance = 100;
					if(RMUtils.isOnline(RMDeviceInventoryImpl.this.context))
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, refreshRate,
							refreshDistance, GPSCordinates.this);
					else
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, refreshRate,
								refreshDistance, GPSCordinates.this);
					
				
			} catch (SecurityException se) {
				
				// A SecurityException leaves isGPSNotResponded true, so collectDeviceDNA waits and
				// the timeout scheduled above answers.
				RMDebugLog.d("Location Required Permissions are not given");
			}catch(Exception e){
				RMDebugLog.d("1003Exception while extracting Location Details",e);
				// Clearing the flag makes collectDeviceDNA answer at once; a pending timeout still
				// fires but answers only while the flag is true.
				this.setGPSNotResponded(false);

			}

		}

		

		@Override
		public void onLocationChanged(Location rmLocation) {
			
			// Called when a new location is found by the location provider.
			if(rmLocation!=null){
				
				
			// Updates are stopped and the timeout cancelled before answering, so later locations
			// and the timeout do not answer again.
			try{
				RMDebugLog.d("GPS Info:Latitude:" + rmLocation.getLatitude() + "," +"Longitude:" + rmLocation.getLongitude());
				
				this.removelLocationUpdateListener();
				this.setGPSNotResponded(false);
				
				mJsonReponseHandler.removeMessages(handlerConstant);
				JSONObject jsonObj = jsonDNA.getJSONObject("deviceSignature").getJSONObject("location");
				jsonObj.put("latitude", rmLocation.getLatitude());
				jsonObj.put("longitude", rmLocation.getLongitude());
				jsonDNA.getJSONObject("deviceSignature").put("location", jsonObj);	
				
				RMDebugLog.d("****on location changed");
				
				callBack.onResponse(jsonDNA.toString(), null);
				}catch(Exception e){
					RMDebugLog.d("1003Exception while extracting Location Details",e);
					callBack.onResponse(jsonDNA.toString(), new RMError(
							e, 1003,
							"Exception while extracting Location Details"));
				}
				
			}

		}
		

		
		/**
		 * The provider being turned off ends the wait: the payload is sent with its null
		 * coordinates.
		 */
		@Override
		public void onProviderDisabled(String provider) {
			
			try {
				RMDebugLog.d("Risk Minder GPS Information: GPS Provider is Disabled");
				this.removelLocationUpdateListener();
				this.setGPSNotResponded(false);
				
				
				mJsonReponseHandler.removeMessages(handlerConstant);
				callBack.onResponse(jsonDNA.toString(), null);
			} catch(Exception e){
				RMDebugLog.d("1003Exception while extracting Location Details",e);
				callBack.onResponse(jsonDNA.toString(), new RMError(
						e, 1003,
						"Exception while extracting Location Details"));
			}
		}



		public boolean isGPSNotResponded() {
			return isGPSNotResponded;
		}





		public void setGPSNotResponded(boolean isGPSNotResponded) {
			this.isGPSNotResponded = isGPSNotResponded;
		}




		@Override
		public void onProviderEnabled(String provider) {
			RMDebugLog.d("Risk Minder GPS Information:GPS Provider is Enabled ");

		}

		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			RMDebugLog.d("Risk Minder GPS Information:GPS status has been changed.");

		}



		private void removelLocationUpdateListener() {
			locationManager.removeUpdates(GPSCordinates.this);
			
		}
	}
	@SuppressLint("HandlerLeak")
	private  class MessageHandler extends Handler {

		
		/**
		 * Handles only the timeout message. It must carry a GPSCordinates whose tag matches
		 * msg.what, and it answers with null coordinates only while that request has not
		 * responded.
		 */
		@Override
		public void handleMessage(Message msg) {
			GPSCordinates gps = msg.obj instanceof GPSCordinates ? (GPSCordinates) msg.obj : null;
			if (gps != null && msg.what == gps.handlerConstant) {
				if(gps.isGPSNotResponded()){
					gps.removelLocationUpdateListener();
					gps.callBack.onResponse(gps.jsonDNA.toString(), null);
					
					
				}


			}

			super.handleMessage(msg);
		}

	}
	
	/**
	 * Each entry's section name picks the detail class, and that class's Attributes constant of
	 * the same name is disabled; "location" sets locationDisable and unknown sections are ignored.
	 * The flags are static, so they apply to every later collection. A name missing from the
	 * chosen enum makes valueOf throw; the catch logs it, and the remaining entries are skipped. A
	 * null list ends the same way, and an empty list changes nothing.
	 */
	@Override
	public void disableAttributes(List<optionalAttributes> list){
	
		
		try{
		if( list.size()!=0){
		for(optionalAttributes array :list){
			String jsonObject= array.getJsonObj();
			
			String name= array.name();
			
			
			RMDebugLog.d("Name "+name);
			switch(jsonObject.toString())
			{
          
			case "wifi":
				
				RMWifiDetails.Attributes.valueOf(name).disable();
				break;
				
			case "telephony":
				
				RMTelephonyDetails.Attributes.valueOf(name).disable();
				break;
				
			case "bluetooth":
				RMBluetoothDetails.Attributes.valueOf(name).disable();
				break;

				
			case "camera":
				RMCameraDetails.Attributes.valueOf(name).disable();
				break;

				
			case "extra":
				RMExtraDetails.Attributes.valueOf(name).disable();
				break;

				
			case "system":
				RMDeviceDetails.Attributes.valueOf(name).disable();
				break;
		
				
			
			case "location":
				locationDisable=true;
			}
			
		}
		
		
		}
		}catch(Exception e){
			RMDebugLog.d("Something Rong!!");
		}
	}
	
	/**
	 * Reported as "collectorVersion" in every payload.
	 */
	public String getVersion(){
		return "8.1.2";
	}






}
