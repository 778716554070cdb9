/*
 * Asks whether to open the app store for the capital-market app and opens its listing if the user
 * agrees. Both candidate links end with the same app id resource. The first is tried as a plain
 * view intent; if no activity handles it, the second market-style link is tried, and a failure
 * there is ignored. Declining dismisses the dialog and finishes the activity. The dialog cannot be
 * cancelled with back, so one of the two buttons must be chosen.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renletix.hapoalim.R;

public class CapitalMarketPlayStore extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String errMsg = getResources().getString(R.string.cm_playstore_error);     
        final String playstoreUrl = getResources().getString(R.string.cm_playstore_url) + getResources().getString(R.string.cm_app_id);
        final String marketUrl = getResources().getString(R.string.cm_playstore_market_url) + getResources().getString(R.string.cm_app_id);
        
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
        builderDialog.setMessage(errMsg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.login_app_not_exist_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                    	try {
                    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playstoreUrl)));
                    	} catch (ActivityNotFoundException e) {
                    		// This is the fallback for devices where no activity handles the first
                    		// link.
                    		try {
                        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        				} catch (ActivityNotFoundException e0) {}
                    	}
                    }
                })
                .setNegativeButton(getResources().getString(R.string.login_app_not_exist_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        
        AlertDialog alert = builderDialog.show();
        // Touches outside the dialog are blocked too, matching setCancelable(false) on the
        // builder.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
