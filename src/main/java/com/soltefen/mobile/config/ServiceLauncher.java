/*
 * Builds explicit intents for the configured Service class and starts them through
 * IntentLauncher.enqueueWork, passing that same class and a fixed integer.
 */
package com.soltefen.mobile.config;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceLauncher implements ServiceRequestSender.ServiceLauncher {

    private final Class<? extends Service> serviceClass;

    public ServiceLauncher(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public Intent createIntent(Context appContext) {
        return new Intent(appContext, serviceClass);
    }

    @Override
    public void startIntent(Context appContext, Intent intent) {
        IntentLauncher.enqueueWork(appContext, serviceClass, 4859, intent);
    }
}
