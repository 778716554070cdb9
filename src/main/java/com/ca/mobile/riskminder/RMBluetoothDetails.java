/*
 * Builds a JSON object describing the device's Bluetooth: whether an adapter exists and its
 * hardware address. Each Attributes constant carries a mutable isEnabled flag, which acts as
 * process-wide state read by both static and instance methods. A disabled attribute is reported as
 * "__SDK_DISABLED__" instead of being read. JSON failures are logged and rethrown as RMError with
 * code 1007.
 */
package com.ca.mobile.riskminder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class RMBluetoothDetails {
	/**
	 * Each displayString equals the matching static key below, so getDummyJSON and
	 * getBluetoothDetailsJSONObj write the same key names.
	 */
	public enum Attributes {
		MAC_ADDRESS("macAddress"),
		SUPPORTED("supported");
		
		String displayString;
		/*
		 * All are enabled by default, call disable() as required
		 */
		boolean isEnabled = true; 
		
		Attributes(final String name) {
			this.displayString = name;
			this.isEnabled = true;
		}
		
		public void disable() {
			this.isEnabled = false;
		}
	}
	
	static String  MAC_ADDRESS = "macAddress";
	static String  SUPPORTED = "supported";
	/**
	 * Has no Attributes constant and is written only when both attributes are disabled.
	 */
	static String CONNECTED = "connected";
	
	/**
	 * Maps every enabled attribute key to val and every disabled one to "__SDK_DISABLED__".
	 * CONNECTED is not included, and a null val leaves the enabled keys
	 * out because put removes a mapping on null.
	 */
	public static JSONObject getDummyJSON(Object val) throws RMError {
		JSONObject obj = new JSONObject();
		try {
			for(Attributes attr: Attributes.values()) {
				final boolean isAttrEnabled = attr.isEnabled;
				
				// A disabled attribute gets the disabled marker instead of the value
				Object attrVal = isAttrEnabled ? val : "__SDK_DISABLED__";
				obj.put(attr.displayString, attrVal);
			}
		} catch(JSONException e) {
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.", e);
			
			throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return obj;
	}
	
	protected JSONObject getBluetoothDetailsJSONObj(Context context) throws RMError {
		JSONObject jsonObject = new JSONObject();
		try {
			BluetoothAdapter mBluetoothAdapter = null;
			// Stays JSONObject.NULL when no adapter is found, so macAddress becomes a JSON null
			// rather than being omitted.
			Object obj = JSONObject.NULL;
			
			// With both attributes off, the adapter is never looked up and all three keys,
			// including connected, get the disabled marker.
			if(!Attributes.SUPPORTED.isEnabled && !Attributes.MAC_ADDRESS.isEnabled) {
				jsonObject.put(CONNECTED, "__SDK_DISABLED__");
				jsonObject.put(MAC_ADDRESS, "__SDK_DISABLED__");
				jsonObject.put(SUPPORTED, "__SDK_DISABLED__");
			} else {
				// API 18 and later get the adapter through the BluetoothManager system service;
				// older releases use the static default adapter.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					final BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
					mBluetoothAdapter = bluetoothManager.getAdapter();
				} else {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				}
				
				// BLUETOOTH_SUPPORTED - 
				if(Attributes.SUPPORTED.isEnabled) {
					// A null adapter means no Bluetooth support, so supported is false.
					if (mBluetoothAdapter != null) {
						jsonObject.put(SUPPORTED, true);
					} else {
						jsonObject.put(SUPPORTED, false);
					}
				} else {
					jsonObject.put(SUPPORTED, "__SDK_DISABLED__");
				}
				
				// BLUETOOTH_MAC_ADDRESS 
				if(Attributes.MAC_ADDRESS.isEnabled) {
					if (mBluetoothAdapter != null) {
						obj = mBluetoothAdapter.getAddress();
						// A null or empty address is replaced by the RMConstants.JSONKEYS.NULL
						// marker, so "" never reaches the JSON.
						if(obj == null || obj.toString().isEmpty()) {
							obj = RMConstants.JSONKEYS.NULL;
						}
					}
					jsonObject.put(MAC_ADDRESS,obj);
				} else {
					jsonObject.put(MAC_ADDRESS, "__SDK_DISABLED__");
				}
			}
		} catch(JSONException e) {
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.", e);
			
			throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return jsonObject;
	}
}
