/*
 * Makes every placed widget of a given provider class refresh by broadcasting
 * ACTION_APPWIDGET_UPDATE to that class.
 */
package com.valvinia.commonbankappservices.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AppWidgetUtils {

	public static void updateWidget(Context ctx, Class<?> cls) {
		
        Intent intent = new Intent(ctx, cls);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        ComponentName cn = new ComponentName(ctx, cls);

        // Sends all of the provider's widget ids at once. When none are placed, the array is empty
        // and the broadcast is still sent.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr.getAppWidgetIds(cn));

        ctx.sendBroadcast(intent);
	}
}
