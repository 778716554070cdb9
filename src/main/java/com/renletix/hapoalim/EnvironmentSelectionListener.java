/*
 * Spinner listener that switches the server environment. The selected item's text becomes an
 * EnvironmentType, which is applied to ServerConfig and saved under "envTypeKey" in the default
 * shared preferences. When nothing is selected it falls back to PROD.
 */
package com.renletix.hapoalim;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.ServerConfig;

class EnvironmentSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
	final PreSplashActivity activity;
	/**
	 * Environment names indexed like the spinner's adapter. Each must exactly match an
	 * EnvironmentType constant, or valueOf throws.
	 */
	final String items[];

	public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		ServerConfig.getInstance().changeConfig(BnhpApplication.EnvironmentType.valueOf(items[position]));
		// commit writes synchronously, so the choice is stored before the toast appears.
		sp.edit().putString("envTypeKey", items[position]).commit();
		Toast.makeText(activity, (new StringBuilder()).append("Using server - \n").append(items[position]).toString(), Toast.LENGTH_SHORT).show();
	}

	public void onNothingSelected(AdapterView<?> adapterview) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		ServerConfig.getInstance().changeConfig(BnhpApplication.EnvironmentType.PROD);
		sp.edit().putString("envTypeKey", BnhpApplication.EnvironmentType.PROD.toString()).commit();
	}

	EnvironmentSelectionListener(PreSplashActivity presplashactivity, String environments[]) {
		activity = presplashactivity;
		items = environments;
	}
}
