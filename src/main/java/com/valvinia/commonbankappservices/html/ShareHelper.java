/*
 * Offers a chooser dialog of installed apps that can open a map location and launches the one the
 * user taps. The package manager is asked for activities that handle a "geo:" view intent, and
 * these are listed through ShareIntentListAdapter. Once the user picks an app, an intent is aimed
 * at exactly that activity. The context must be an Activity, because it is cast for the adapter
 * and is also used to build and show the dialog.
 */
package com.valvinia.commonbankappservices.html;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valvinia.commonbankappservices.R;

import java.util.List;

public class ShareHelper {
    Context context;

    public ShareHelper(Context context) {

        this.context = context;
    }

    public void runFindBranchIntent(double latitude, double longtitude) {
        final Intent gpsIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri
                .parse("geo:" + latitude + "," + longtitude));
        // Query form of the geo URI, for example latitude 32.1 and longitude 34.8 give
        // "geo:0,0?q=32.1,34.8(location)".
        final String googleUri = "geo:0,0?q=" + latitude + "," + longtitude + "(location)";

        final List<ResolveInfo> queryIntentActivities = context.getPackageManager()
                .queryIntentActivities(gpsIntent, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final ShareIntentListAdapter adapter = new ShareIntentListAdapter((Activity) context,
                R.layout.basiclistview, queryIntentActivities);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                ResolveInfo info = adapter.getItem(item);
                // Google apps get a query URI so the pin is labelled
                if (info.activityInfo.packageName.contains("google")) {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(googleUri));
                    i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    context.startActivity(i);
                } else {
                    // The shared gpsIntent is retargeted on each click, so every tap overwrites
                    // the class name the previous tap set.
                    gpsIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    context.startActivity(gpsIntent);
                }
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

}
