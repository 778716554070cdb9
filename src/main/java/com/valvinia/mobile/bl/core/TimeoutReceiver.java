/*
 * Receives a timeout broadcast and opens a timeout flow, choosing the post-login or pre-login
 * handler by build flavor and session state; a null context makes it do nothing.
 */
package com.valvinia.mobile.bl.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.utils.LogUtils;

public class TimeoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("TimeoutReceiver", "openTimeout");
        if (context != null) {
            // Only the "digital" flavor checks login state; a null build config or any other
            // flavor goes straight to Timeout, whether or not a user is logged in.
            if (BnhpApplication.getBuildConfig() != null && "digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
                if (UserSessionData.getInstance() != null && UserSessionData.getInstance().isLoggedIn()) {
                    Timeout.getInstance().openTimeout(context);
                } else {
                    PreLoginTimeout.getInstance().openTimeout(context);
                }
            } else {
                Timeout.getInstance().openTimeout(context);
            }
        }
    }
}
