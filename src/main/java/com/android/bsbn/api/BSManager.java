/*
 * Drives one data-sending run of the BsEngine singleton. Callers configure the engine through the
 * setters, then call start. start pauses a running BN scanner, resets the engine's per-run state,
 * installs a fresh BsListener, prepares the engine and sends through its sender and Bluetooth
 * handler. cancel releases the Bluetooth handler only while the engine reports it is running.
 */
package com.android.bsbn.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.bsbn.BnEngine;
import com.android.bsbn.BsEngine;
import com.android.bsbn.BsListener;

public class BSManager {

    public void cancel() {
        if (BsEngine.getInstance().isRunning())
            BsEngine.getInstance().getBluetoothHandler().release();
    }

    /**
     * Kept here because start passes these two values straight to connect; if their setters were
     * not called first, connect receives null.
     */
    private String serverUrl, dataToSend;
    private Activity activity;

    public void setAccountNumber(String accountNumber) {
        BsEngine.getInstance().setAccountNumber(accountNumber);
    }

    public void setActivity(Activity a) {
        BsEngine.getInstance().setActivity(a);
        this.activity = a;
        this.activity.getSystemService(Context.BLUETOOTH_SERVICE);

    }

    public void setAppKey(String appKey) {
        BsEngine.getInstance().setAppKey(appKey);
    }

    public void setCallBack(BankCallBack callBack) {
        BsEngine.getInstance().setCallBack(callBack);
    }

    public void setCookie(String cookie) {
        BsEngine.getInstance().setCookie(cookie);
    }

    public void setDataToSend(String dataToSend) {
        BsEngine.getInstance().setDataToSend(dataToSend);
        this.dataToSend = dataToSend;
    }

    public void setLoginToken(String loginToken) {
        BsEngine.getInstance().setLoginToken(loginToken);
    }

    public void setServerURL(String serverURL) {
        BsEngine.getInstance().setServerUrl(serverURL);
        this.serverUrl = serverURL;
    }

    public void start() {

        Log.d("mj23", "1");

        boolean isEnabled = false;

        // Multiple-advertisement support is only checked on Lollipop and newer; on older devices
        // advertising stays off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            isEnabled = BluetoothAdapter.getDefaultAdapter().isMultipleAdvertisementSupported();
        }

        BsEngine.getInstance().setAdvertising(isEnabled);

        // save current running state and pause bn
        BsEngine.getInstance().setBnRunning(BnEngine.getInstance().isRunning());
        if (BnEngine.getInstance().isRunning()) {
            if (BnEngine.getInstance().isScanning())
                Log.d("mj23", " bn was running");
            // The scanner is stopped through the shared BN manager instance, and the 200 ms sleep
            // gives it time to halt before sending starts.
            if (BsBn.getBNInstance().getBtScanner() != null) {
                BsBn.getBNInstance().getBtScanner().stop();
            }
            try {
                // wait 200 ms
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // now running
        BsEngine.getInstance().setStarted(true);
        // Every start resets the skip, reconnect, retry, timeout and encryption state, so nothing
        // carries over from the previous run.
        BsEngine.getInstance().setSkipCheck(false);
        BsEngine.getInstance().setReconnect(false);
        BsEngine.getInstance().setRetryCount(0);
        BsEngine.getInstance().setTimeout(0);
        BsEngine.getInstance().setEncrypted(false);

        // A new listener is set on every start, before prepare and send run.
        BsEngine.getInstance().setListener(new BsListener());

        BsEngine.getInstance().prepare();

            BsEngine.getInstance().getSender().send();
        // Connects with this manager's stored URL and data, not values read back from the engine.
        BsEngine.getInstance().getBluetoothHandler().connect(BsEngine.getInstance().getSender(), this.serverUrl, this.dataToSend, false);

    }
}
