/*
 * Logs Bluetooth state broadcasts: each received intent's EXTRA_STATE is matched against eight
 * BluetoothAdapter state constants and, on a match, one line naming that state is written to the
 * Bluetooth state log through FileLogger. No state is kept between calls, so each broadcast is
 * handled on its own.
 */
package com.valvinia.commonbankappservices.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvinia.mobile.bl.fileLogger.FileLogger;
import com.valvinia.mobile.bl.fileLogger.LogFile;

/**
 * This receiver was made in order to log the bluetooth state changes.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing EXTRA_STATE yields -1, which matches no case below, so such an intent logs
        // nothing.
        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        // Both the connection constants and the adapter power constants are checked here, and the
        // logged text is the constant's name, so the log shows exactly which one arrived.
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_DISCONNECTED");
                break;
            case BluetoothAdapter.STATE_CONNECTING:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_CONNECTING");
                break;
            case BluetoothAdapter.STATE_CONNECTED:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_CONNECTED");
                break;
            case BluetoothAdapter.STATE_DISCONNECTING:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_DISCONNECTING");
                break;
            case BluetoothAdapter.STATE_OFF:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_OFF");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_TURNING_ON");
                break;
            case BluetoothAdapter.STATE_ON:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                FileLogger.addLog(LogFile.BLUETOOTH_STATE_LOG, context, BluetoothStateReceiver.class, "BT state - STATE_TURNING_OFF");
                break;
            // Any other value, including the -1 fallback, is ignored without logging.
            default:
                break;
        }
    }
}
