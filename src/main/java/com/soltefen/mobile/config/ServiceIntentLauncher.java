package com.soltefen.mobile.config;

import android.content.Context;
import android.content.Intent;

import com.soltefen.mobile.SoltefenService;

/**
 * Targets SoltefenService with an explicit intent. If startService throws, the sender turns that
 * into onError.
 */
public class ServiceIntentLauncher implements ServiceRequestSender.ServiceLauncher {

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, SoltefenService.class);
    }

    @Override
    public void startIntent(Context context, Intent intent) {
        context.startService(intent);
    }
}
