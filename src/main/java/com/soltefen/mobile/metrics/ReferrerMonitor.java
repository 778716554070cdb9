/*
 * Records the link that opened the app. When an activity is created with a VIEW intent carrying
 * data, the data URI is stored as referrer info in the shared DeviceInfo, truncated to a length
 * limit taken from configuration. The other activity callbacks only log.
 */
package com.soltefen.mobile.metrics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.soltefen.mobile.config2.ActivityTouchListener;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;
import com.soltefen.mobile.filter.CapabilityProvider;
import com.soltefen.mobile.filter.Config;

import java.util.Collection;

public class ReferrerMonitor implements ActivityTouchListener, CapabilityProvider {

    private static final Logger logger = LogFactory.getLogger(ReferrerMonitor.class);
    private final DeviceInfo eventSink;
    /**
     * Volatile because load can change it while activity callbacks read it.
     */
    private volatile int maxReferrerUrlLength = 4096;

    public ReferrerMonitor(DeviceInfo eventSink) {
        this.eventSink = eventSink;
    }


    /**
     * Intents that are not ACTION_VIEW, or that have no data, are ignored.
     */
    private void handleAppLink(Intent intent) {
        final String intentAction = intent.getAction();
        final Uri intentData = intent.getData();
        if (Intent.ACTION_VIEW.equals(intentAction) && intentData != null) {
            logger.log('i', "received appLinkData");
            String referrerUrl = intentData.toString();
            // Keeps only the first maxReferrerUrlLength characters. For example, a 5000-character
            // link with the default limit is stored as its first 4096 characters.
            if (!TextUtils.isEmpty(referrerUrl) && referrerUrl.length() > maxReferrerUrlLength) {
                logger.log('w', "cut referrer url:" + referrerUrl);
                referrerUrl = referrerUrl.substring(0, maxReferrerUrlLength);
            }
            logger.log('i', "send referrer event, appLinkData =" + referrerUrl);
            eventSink.setReferrerInfo(referrerUrl);
        }
    }

    @Override
    public void load(Config config) {
        // Falls back to 4096 when the setting is absent.
        maxReferrerUrlLength = config.getSection("referrerMonitor").getSetting("maxReferrerUrlLength", 4096);
    }

    @Override
    public void onCreated(Object root, Activity activity, String event) {
        if (activity != null) {
            if (activity.getIntent() != null) {
                handleAppLink(activity.getIntent());
            }
        }
    }

    @Override
    public void onTap(Object root, Activity activity, String eventName) {
        logger.log('d', "onActivityStarted");
    }

    @Override
    public void onScroll(Object root, Activity activity, String eventName) {
        logger.log('d', "onActivityAppear");
    }

    @Override
    public void onChange(Object root, Activity activity, String eventName) {
        logger.log('d', "onActivityResumed");
    }

    @Override
    public Collection<Integer> getFeatureIds() {
        return Config.ACTIVITY_FEATURE_IDS;
    }
}
