/*
 * Base for wizard screens that need Bluetooth Low Energy. initIBeacon closes the screen on devices
 * without BLE, and otherwise switches the adapter on directly if it is off, without asking the
 * user. A cancelled result for request code 1 also closes the screen, and every other result is
 * passed to the superclass.
 */
package com.valvinia.mobile.commonwizards.ibeacon;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valvinia.mobile.ui.wizard.AbstractWizard;

public abstract class BluetoothActivity extends AbstractWizard{

	public static final String APP_KEY = "YOUR_BEACON_APP_KEY";
	private final static int REQUEST_ENABLE_BT = 1;
	protected boolean isIBeacon = false;
	
	/**
	 * Subclasses call this themselves, and finish only schedules the close, so any code after the
	 * call in a subclass still runs on a device without BLE.
	 */
	protected void initIBeacon() {
		
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			finish();
		} else {
			// Initializes Bluetooth adapter.
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);	        
			if (!bluetoothManager.getAdapter().isEnabled()) {
				// Turns Bluetooth on directly if it is currently disabled.
				bluetoothManager.getAdapter().enable();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // User chose not to enable Bluetooth.
	    if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
	        finish();
	        // Returning here means the superclass never sees this cancelled result.
	        return;
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
