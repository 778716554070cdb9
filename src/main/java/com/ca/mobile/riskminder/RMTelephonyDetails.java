/*
 * Collects carrier, SIM and network details plus device identifiers from TelephonyManager into one
 * JSONObject. getDetails fills local values that start as the NULL marker and takes single values
 * from the static helpers getNetworkType, getPhoneType and getIMEINumber, and an IPv4 address from
 * GetLocalIpAddress. It then writes every key in one run at the end. Items in Attributes become
 * "__SDK_DISABLED__" when switched off, and the static imei field and the ipAddress instance field
 * keep their last values between calls.
 */
package com.ca.mobile.riskminder;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

class RMTelephonyDetails{
	
	/**
	 * JSON key names for the output object; these static fields are not final, so reassigning one
	 * renames that key for every instance.
	 */
	static String IS_ROAMING_NETWORK = "isRoamingNetwork";
	static String CARRIER_NAME = "carrierName";
	static String CARRIER_ISO_COUNTRY_CODE = "carrierIsoCountryCode";
	static String NETWORK_TYPE = "networkType";
	static String SIM_OPERATOR_NAME = "simOperatorName";
	static String SIM_SERIAL_NUMBER = "simSerialNumber";
	static String SIM_ISO_COUNTRY_CODE = "simIsoCountryCode";
	static String CARRIER_MOBILE_COUNTRY_CODE = "carrierMobileCountryCode";
	static String CARRIER_MOBILE_NETWORK_CODE = "carrierMobileNetworkCode";
	static String IMEI_NUMBER = "imeiNumber";	
	static String CELL_IP_ADDRESS = "cellIpAddress";
	
	static String PHONE_TYPE= "phoneType";
	static String SUBSCRIBER_ID = "subscriberId";

	/**
	 * Cell IP address kept on the instance between calls: getDetails recomputes it only when
	 * locationInfo equals the NULL marker. Otherwise the value the instance already holds is
	 * written, which is the NULL marker on a fresh instance.
	 */
	public Object ipAddress = RMConstants.JSONKEYS.NULL;
	/**
	 * Last IMEI value resolved by getDetails, shared by all instances; it stays null until a call
	 * reaches that step.
	 */
	static Object imei;
	
	
	/**
	 * Per-item switches; each enum constant exists once per process, so disable() turns an item
	 * off for every later call, and nothing in this class turns it back on.
	 */
	public enum Attributes{
		CARRIER_NAME, IS_ROAMING_NETWORK, CARRIER_ISO_COUNTRY_CODE, NETWORK_TYPE, SIM_OPERATOR_NAME, CARRIER_MOBILE_COUNTRY_CODE, CARRIER_MOBILE_NETWORK_CODE, SIM_ISO_COUNTRY_CODE, PHONE_TYPE;
    	boolean isEnabled = true;
    	
    	public void disable(){
    		isEnabled = false;
    	}
    }
	
	/*
	 * 
	 * Driver code to get all telephony details
	 */
	protected JSONObject getDetails(Context androidContext, Object locationInfo)  throws RMError
	{	
		JSONObject jsonObject = new JSONObject();
		Object imeiObject = null;
		// Each value starts as the NULL marker, so a missing service or an unmet condition leaves
		// that marker in the output.
		Object carrierName = RMConstants.JSONKEYS.NULL;
		Object carrierCountryIsoCode = RMConstants.JSONKEYS.NULL;
		Object carrierMobileCountryCode = RMConstants.JSONKEYS.NULL;
		Object carrierMobileNetworkCode =RMConstants.JSONKEYS.NULL;
		Object isRoamingNetwork = RMConstants.JSONKEYS.NULL;
		Object simOperatorName = RMConstants.JSONKEYS.NULL;
		Object simSerialNumber = RMConstants.JSONKEYS.NULL;
		Object simSubsriberId = RMConstants.JSONKEYS.NULL;
		Object simCountryCode = RMConstants.JSONKEYS.NULL;
		Object networkType = RMConstants.JSONKEYS.NULL;
		Object phoneType = RMConstants.JSONKEYS.NULL;
		
		try
		{
			// May be null; every block that reads it checks first and keeps its default otherwise.
			TelephonyManager telephonyManager = (TelephonyManager)androidContext.getSystemService(Context.TELEPHONY_SERVICE); 
			if (RMTelephonyDetails.Attributes.CARRIER_NAME.isEnabled) {
				if (null != telephonyManager) {
					carrierName = telephonyManager.getNetworkOperatorName();
					if (null == carrierName || carrierName.toString().isEmpty()) {
						carrierName = RMConstants.JSONKEYS.NULL;
					}
				}
			} else {
				carrierName = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.CARRIER_MOBILE_COUNTRY_CODE.isEnabled) {
				if (null != telephonyManager) {
					// The country code is read only when the SIM is READY; in any other state the
					// NULL marker stays.
					if ((telephonyManager.getSimState()) == (TelephonyManager.SIM_STATE_READY)) {
						String networkOperator = telephonyManager.getNetworkOperator();
						// The operator string is the MCC followed by the MNC, so "310260" gives
						// "310"; a string shorter than three characters keeps the NULL marker.
						if (null != networkOperator
								&& networkOperator.toString().length() > 0 && networkOperator.toString().length() >= 3) {
							carrierMobileCountryCode = networkOperator.toString().substring(0, 3);
						}
					}
				}
			} else {
				carrierMobileCountryCode = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.CARRIER_MOBILE_NETWORK_CODE.isEnabled) {
				if (null != telephonyManager) {
					if ((telephonyManager.getSimState()) == (TelephonyManager.SIM_STATE_READY)) {
						String networkOperator = telephonyManager.getNetworkOperator();
						// Needs more than three characters: "310260" gives MNC "260", while "310"
						// alone keeps the NULL marker because substring(3) would be empty.
						if (null != networkOperator
								&& networkOperator.toString().length() > 3) {
							carrierMobileNetworkCode = networkOperator.toString().substring(3);
						}
					}
				}
			} else {
				carrierMobileNetworkCode = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.SIM_OPERATOR_NAME.isEnabled) {
				if (null != telephonyManager) {
					// Like the MCC and MNC, the SIM operator name is read only when the SIM is
					// READY.
					if ((telephonyManager.getSimState()) == (TelephonyManager.SIM_STATE_READY)) {
						simOperatorName = telephonyManager
								.getSimOperatorName();
						if (null == simOperatorName
								|| simOperatorName.toString().isEmpty()) {
							simOperatorName = RMConstants.JSONKEYS.NULL;
						}
					}
				}
			} else {
				simOperatorName = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.CARRIER_ISO_COUNTRY_CODE.isEnabled) {
				if (null != telephonyManager) {
					// Taken from the network side without any SIM state check.
					carrierCountryIsoCode = telephonyManager.getNetworkCountryIso();
					if (null == carrierCountryIsoCode || carrierCountryIsoCode.toString().isEmpty()) {
						carrierCountryIsoCode = RMConstants.JSONKEYS.NULL;
					}
				}
			} else {
				carrierCountryIsoCode = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.NETWORK_TYPE.isEnabled) {
				// From API 30 the network type needs READ_PHONE_STATE; without it the NULL
				// marker is kept and collection continues.
				try {
					networkType = getNetworkType(androidContext);
				} catch (SecurityException e) {
					RMDebugLog.d("READ_PHONE_STATE Mandatory permissions are not given",e);
				}
				if(networkType == null || networkType.toString().isEmpty()){
					networkType = RMConstants.JSONKEYS.NULL;
				}
			} else {
				networkType = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.PHONE_TYPE.isEnabled) {
				// getPhoneType has no local catch, unlike getNetworkType above. An exception from
				// it skips every later step and reaches the generic catch, so no keys are written.
				phoneType = getPhoneType(androidContext);
				if (phoneType == null || phoneType.toString().isEmpty()) {
					phoneType = RMConstants.JSONKEYS.NULL;
				}
			} else {
				phoneType = "__SDK_DISABLED__";
			}

			if (RMTelephonyDetails.Attributes.SIM_ISO_COUNTRY_CODE.isEnabled) {
				if (null != telephonyManager) {
					// The SIM country ISO is read without the READY check used for the SIM
					// operator name.
					simCountryCode = telephonyManager.getSimCountryIso();
					if (null == simCountryCode
							|| simCountryCode.toString().isEmpty()) {
						simCountryCode = RMConstants.JSONKEYS.NULL;
					}
				}
			} else {
				simCountryCode = "__SDK_DISABLED__";
			}
			
			// Serial number and subscriber ID have no Attributes switch and are read whenever the
			// service exists; a SecurityException from either is logged and the later steps still
			// run.
			if (null != telephonyManager) {
				try {
					simSerialNumber = telephonyManager.getSimSerialNumber();
					simSubsriberId = telephonyManager.getSubscriberId();
					if (null == simSerialNumber
							|| simSerialNumber.toString().isEmpty()) {
						simSerialNumber = RMConstants.JSONKEYS.NULL;
					}
					if (null == simSubsriberId
							|| simSubsriberId.toString().isEmpty()) {
						simSubsriberId = RMConstants.JSONKEYS.NULL;
					}
				} catch (SecurityException e) {
					RMDebugLog.d("READ_PHONE_STATE Mandatory permissions are not given",e);
				}
			}
			
			
			if(locationInfo.equals(RMConstants.JSONKEYS.NULL)){
				ipAddress = GetLocalIpAddress();
				if(ipAddress.toString().equalsIgnoreCase("0.0.0.0")){
					ipAddress = RMConstants.JSONKEYS.NULL;
				}
			}
			
			// When the switch is on but the service is missing, the NULL marker stays in place of
			// a boolean.
			if (RMTelephonyDetails.Attributes.IS_ROAMING_NETWORK.isEnabled) {
				if(null != telephonyManager){
					if(telephonyManager.isNetworkRoaming()){
						isRoamingNetwork = Boolean.TRUE;
					}else{
						isRoamingNetwork = Boolean.FALSE;
					}
				}
			}else{
				isRoamingNetwork = "__SDK_DISABLED__";
			}
			
			// The IMEI has no Attributes switch, and getIMEINumber catches its own exceptions. A
			// null or empty reply becomes the NULL marker before it is copied to the static imei
			// field.
			imeiObject = RMTelephonyDetails.getIMEINumber(androidContext);
			if(null == imeiObject || imeiObject.toString().isEmpty()){
				imeiObject =RMConstants.JSONKEYS.NULL;
			}	
			imei = imeiObject;
			
			// Keys are written only once every value is resolved, so an exception before this
			// point leaves the returned object with no keys.
			jsonObject.put(IMEI_NUMBER,imeiObject);
			jsonObject.put(CARRIER_ISO_COUNTRY_CODE,carrierCountryIsoCode);
			jsonObject.put(CARRIER_NAME,carrierName);
			jsonObject.put(CARRIER_MOBILE_COUNTRY_CODE,carrierMobileCountryCode);
			jsonObject.put(SIM_OPERATOR_NAME,simOperatorName);
			jsonObject.put(CARRIER_MOBILE_NETWORK_CODE,carrierMobileNetworkCode);
		    jsonObject.put(NETWORK_TYPE,networkType);
		    jsonObject.put(PHONE_TYPE,phoneType);
		    jsonObject.put(SIM_ISO_COUNTRY_CODE,simCountryCode);
		    jsonObject.put(IS_ROAMING_NETWORK,isRoamingNetwork);
		    jsonObject.put(CELL_IP_ADDRESS, ipAddress);
		    jsonObject.put(SIM_SERIAL_NUMBER, simSerialNumber);
		    jsonObject.put(SUBSCRIBER_ID, simSubsriberId);
		    
		}
		
		catch(JSONException jsonException)
		{
			String message = "1007" + "Exception while preparing String Object which binds all the device DNA details.";
			RMDebugLog.d(message,jsonException);
			throw new RMError(jsonException, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		catch(Exception exception)
		{
			String message = "1005" + "Exception while extracting the telephony details.";
			RMDebugLog.d(message, exception);
		}
		
		return jsonObject;
	}
	
	/*
	 * 
	 * function to get IMEI Number from the device
	 */
	private static Object getIMEINumber(Context androidContext)
	{	
		// Returns the device ID, or the NULL marker when the service is missing or a call fails;
		// both failure kinds are logged without the exception object, and a null reply is passed
		// on for getDetails to replace.
		Object imeiObject = RMConstants.JSONKEYS.NULL;
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)androidContext.getSystemService(Context.TELEPHONY_SERVICE);
			if(null != telephonyManager){
				imeiObject = telephonyManager.getDeviceId();
			}
			
		}
		catch (SecurityException e) {
			RMDebugLog
					.d("READ_PHONE_STATE Mandatory permissions are not given");
		} catch (Exception e) {
			RMDebugLog.d("Exception while extracting IMEI Number");
		}
		
		return imeiObject;
	}
	
	/*
	 * 
	 * Function to get phone type of the defice such as GSM / CDMA
	 */
	private static Object getPhoneType(Context androidContext) throws Exception {

		TelephonyManager telephonyManager = (TelephonyManager) androidContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service or a code the switches do not list leaves the NULL marker; for example
		// PHONE_TYPE_GSM gives "GSM".
		Object phoneType = RMConstants.JSONKEYS.NULL;
		if (null != telephonyManager) {

			// Up to API 10 the SIP code is not listed and keeps the NULL marker; from API 11 it
			// maps to "SIP".
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				switch (telephonyManager.getPhoneType()) {
				case TelephonyManager.PHONE_TYPE_NONE:
					phoneType = "NONE";
					break;

				case TelephonyManager.PHONE_TYPE_GSM:
					phoneType = "GSM";
					break;

				case TelephonyManager.PHONE_TYPE_CDMA:
					phoneType = "CDMA";
					break;

				}
			} else {
				switch (telephonyManager.getPhoneType()) {
				case TelephonyManager.PHONE_TYPE_NONE:
					phoneType = "NONE";
					break;

				case TelephonyManager.PHONE_TYPE_GSM:
					phoneType = "GSM";
					break;

				case TelephonyManager.PHONE_TYPE_CDMA:
					phoneType = "CDMA";
					break;

				case TelephonyManager.PHONE_TYPE_SIP:
					phoneType = "SIP";
					break;

				}
			}
		}

		return phoneType;
	}

	/*
	 * 
	 * Function to get Network Type
	 */
	private static Object getNetworkType(Context androidContext) throws Exception {
		

		// The NULL marker is returned only when the service is missing, because each switch below
		// ends in a default of "UNKNOWN".
		Object networkType = RMConstants.JSONKEYS.NULL;
		
		TelephonyManager mTelephonyManager = (TelephonyManager) androidContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(null != mTelephonyManager){
			// Three API bands pick the mapping: up to API 10, API 11 alone, and API 12 onward.
			// Each later band recognises more codes, with LTE and eHRPD from API 11 and HSPA+ from
			// API 12; a code missing from a band's list reports "UNKNOWN".
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			{
				int networkTypeInt = mTelephonyManager.getNetworkType();
				switch (networkTypeInt)
				{
				        case TelephonyManager.NETWORK_TYPE_GPRS:
				            networkType = "GPRS";
					        break;
				        case TelephonyManager.NETWORK_TYPE_EDGE:
				            networkType = "EDGE";
					        break;
				        case TelephonyManager.NETWORK_TYPE_UMTS:
				        	networkType = "UMTS";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_CDMA:
				        	networkType = "CDMA: Either IS95A or IS95B";  
					        break;
				        // HSDPA and HSPA share one label, and several labels carry leading or
				        // trailing spaces; the strings are written out exactly, so editing them
				        // changes the reported value.
				        case TelephonyManager.NETWORK_TYPE_HSDPA:
				        case TelephonyManager.NETWORK_TYPE_HSPA:
				        	networkType = "HSDPA ";
					        break;
				        case TelephonyManager.NETWORK_TYPE_HSUPA:
				        	networkType = "HSUPA";
					        break;
				        case TelephonyManager.NETWORK_TYPE_IDEN:
				        	networkType = "iDEN";  
					        break;
				        default:
				        	networkType = "UNKNOWN";
					        break; 
				 }
			}
			
			else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
			{
		
				switch (mTelephonyManager.getNetworkType())
				{
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkType = "GPRS";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_EDGE:
				            networkType = "EDGE";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_UMTS:
				            networkType = "UMTS";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_HSDPA:
				        case TelephonyManager.NETWORK_TYPE_HSPA:
				            networkType = "HSDPA ";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_HSUPA:
				            networkType = "HSUPA";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_CDMA:
				            networkType = "CDMA: Either IS95A or IS95B";  
					        break;
				       
				        case TelephonyManager.NETWORK_TYPE_LTE:
				            networkType = "LTE";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_EHRPD:
				            networkType = " eHRPD ";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_IDEN:
				            networkType = "iDEN";  
					        break;
				        
				        default:
				            networkType = "UNKNOWN";  
				            break;
				 }
			}
			
			else
			{
				
				switch (mTelephonyManager.getNetworkType())
				{
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkType = "GPRS";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_EDGE:
				            networkType = "EDGE";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_UMTS:
				            networkType = "UMTS";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_HSDPA:
				        case TelephonyManager.NETWORK_TYPE_HSPA:
				            networkType = "HSDPA ";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_HSUPA:
				            networkType = "HSUPA";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_CDMA:
				            networkType = "CDMA: Either IS95A or IS95B";  
					        break;
				       
				        case TelephonyManager.NETWORK_TYPE_LTE:
				            networkType = "LTE";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_EHRPD:
				            networkType = " eHRPD ";  
					        break;
				        case TelephonyManager.NETWORK_TYPE_IDEN:
				            networkType = "iDEN";  
					        break;
				        
				        case TelephonyManager.NETWORK_TYPE_HSPAP:
				            networkType = "HSPA+ ";  
				            break;
				            
				        default:
				            networkType = "UNKNOWN";  
				            break;
				 }				
			}
		}else{
			// Nothing is thrown here; the log records the missing service and the NULL marker is
			// returned.
			RMDebugLog.d("Exception while extracting the telephony details.");
		}

		return networkType;
	}
	
	/**
	 * Walks every address of every interface and overwrites the result on each match, so the last
	 * non-loopback IPv4 address in enumeration order wins and IPv6 addresses are skipped. With no
	 * match, or an exception before the first match, the NULL marker is returned; a match found
	 * before an exception is kept.
	 */
	private Object GetLocalIpAddress() {

		Object localIP4 = RMConstants.JSONKEYS.NULL;

		try {
			for (Enumeration<NetworkInterface> intf = NetworkInterface
					.getNetworkInterfaces(); intf.hasMoreElements();) {
				NetworkInterface netInt = intf.nextElement();
				for (Enumeration<InetAddress> iNetAddr = netInt
						.getInetAddresses(); iNetAddr.hasMoreElements();) {
					InetAddress configuredAddress = iNetAddr
							.nextElement();
					if (!configuredAddress.isLoopbackAddress()) {
						if (configuredAddress instanceof Inet4Address) {
							localIP4 = configuredAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SecurityException e) {
			RMDebugLog.d(
					"INTERNET Mandatory permissions are not given", e);
		} catch (Exception e) {
			RMDebugLog
					.d("Exception while extracting Mobile Data Connection Information",
							e);
		}

		return localIP4;
	}
}
