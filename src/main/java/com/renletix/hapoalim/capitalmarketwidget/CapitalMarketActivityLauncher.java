/*
 * Sends an entry from the capital-market widget on to the right screen. onCreate installs a fixed
 * build configuration and reads the integer activityType extra. If the user session reports a
 * completed login, the type selects a screen here. Otherwise the same type is forwarded to
 * ActivityLauncher and this activity finishes.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.content.Intent;
import android.os.Bundle;

import com.valvinia.commonbankappservices.login.ExpressLoginActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.ActivityLauncher;
import com.renletix.hapoalim.R;

public class CapitalMarketActivityLauncher extends BranotecActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs on every creation, before the intent is read, so the configuration is set on
		// whichever path follows.
		BnhpApplication.BuildConfig buildConfig = new BnhpApplication.BuildConfig(false, "com.renletix.hapoalim", "release",
				"PROD", 174, "39.1");
		BnhpApplication.setBuildConfig(buildConfig);
		// A missing extra yields 0, which matches no case after login and so closes the
		// application.
		int activityType = getIntent().getIntExtra("activityType", 0);
		LogUtils.d("activityType", "activityType-"+activityType);
		// A null session is treated like not logged in, so the type is forwarded instead of
		// handled here.
		if( getUserSessionData() != null &&  getUserSessionData().isAfterLogin()){
			handleAfterLogin(activityType);
		}else{
			handleBeforeLogin(activityType);
		}
	}

	private void handleBeforeLogin(int activityType) {
		Intent intent = new Intent(this, ActivityLauncher.class);
		intent.putExtra("activityType", activityType);
		startActivity(intent);
		finish();
	}

	/**
	 * Only types 14 and 15 produce an Intent. With any other value the intent stays null and the
	 * application is closed instead.
	 */
	private void handleAfterLogin(int activityType) {
		Intent intent = null;

		switch (activityType) {
		case 14:
			intent = new Intent(this, ExpressLoginActivity.class);
			intent.putExtra("loginType", getResources().getString(R.string.express_login_cm_widget_type));
			break;
		case 15:
			intent = new Intent(this, CapitalMarketRegisterActivity.class);
			intent.putExtra("SHOW_HOW_TO",
					false);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.login_fadein,R.anim.logout_fadeout);
			finish();
		} else {
			navigator.closeApplication(this, false, false);
		}
	}

}
