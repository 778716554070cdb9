package com.android.bsbn.api;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.bsbn.BnEngine;
import com.android.bsbn.BsEngine;
import com.android.bsbn.model.data.Region;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BsBnTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    /**
     * ATM cash withdrawal up to the device: the branch scan is paused, the run's state is reset,
     * and the server URL and withdrawal data go to the Bluetooth link.
     */
    @Test
    public void atmWithdrawalPausesBranchScanAndConnectsWithTheSessionData() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("bluecom", Context.MODE_PRIVATE).edit()
                .putString("regions", "{\"Regions\":[{\"Region\":{\"id\":\"7\",\"minRssi\":\"-90\",\"maxRssi\":\"-40\","
                        + "\"minRssiExit\":\"-95\",\"maxRssiExit\":\"-50\",\"message\":\"branch\",\"detectedOnDevice\":\"1\"}}]}")
                .commit();
        BNManager branch = BsBn.getBNInstance();
        branch.setContext(context);
        branch.setInteval(3);
        branch.registerToLocationEvents();
        branch.onEventCompleted();

        List<Region> regions = BnEngine.getInstance().getRegions();
        assertEquals(1, regions.size());
        assertEquals(1, regions.get(0).getDetectedOnDevice());
        assertEquals(6, BnEngine.getInstance().getInterval());
        assertTrue(BnEngine.getInstance().isScanning());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BSManager atm = BsBn.getBSInstance();
        atm.setServerURL("http://localhost/proxy");
        atm.setActivity(activity);
        atm.setDataToSend("&atm=1&amount=200");
        BsEngine.getInstance().setRetryCount(4);
        atm.start();

        assertTrue(BsEngine.getInstance().isBnRunning());
        assertFalse(BnEngine.getInstance().isScanning());
        assertEquals(0, BsEngine.getInstance().getRetryCount());
        assertEquals("http://localhost/proxy", BsEngine.getInstance().getBluetoothHandler().getServerUrl());
        assertEquals("&atm=1&amount=200", BsEngine.getInstance().getBluetoothHandler().getData());

        atm.cancel();
        assertFalse(BsEngine.getInstance().isRunning());
    }
}
