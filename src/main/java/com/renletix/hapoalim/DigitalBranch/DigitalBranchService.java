/*
 * A started-only service (onBind returns null) that configures the BsBn singleton each time it is
 * started. It sets a polling interval, the proxy base URL, an app key, debug off, a callback bound
 * to the application context, and this service as context. It then requests new UDIDs and
 * registers for location events. onDestroy unregisters those events. START_STICKY asks the system
 * to recreate the service after it is killed.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.bsbn.api.BsBn;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;

public class DigitalBranchService extends Service {
    private static final int BN_DEFAULT_INTERVAL = 30;
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Static, so the most recently started service instance stays referenced after onStartCommand
     * and is the context handed to BsBn.
     */
    private static Context ctx;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ctx = this;
        BnCallBackImpl bnCallBack = new BnCallBackImpl(getApplicationContext());
        int serverInterval = BN_DEFAULT_INTERVAL;
        try {
            // Any exception while reading the server-provided interval, including missing
            // pre-login data, leaves the default of 30.
            serverInterval = UserSessionData.getInstance().getPreLoginData().getDigitalIdentificationNotificationInterval();
        } catch (Exception e) {
            // keep the default interval
        }

        Log.d("DigitalBranchService", "Interval: " + serverInterval);
        BsBn.getBNInstance().setInteval(serverInterval);
        BsBn.getBNInstance().setServerURL(ServerConfig.getInstance().getBaseProxyUrl());
        BsBn.getBNInstance().setAppKey(APP_KEY);
        BsBn.getBNInstance().setDebugMode(false);
        BsBn.getBNInstance().setCallBack(bnCallBack);
        BsBn.getBNInstance().setContext(ctx);
        BsBn.getBNInstance().newUdids(true);
        BsBn.getBNInstance().registerToLocationEvents();
        // START_STICKY makes the system restart the service after it is killed, which calls
        // onStartCommand again and re-registers location events.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BsBn.getBNInstance().unregisterToLocationEvents();
    }
}
