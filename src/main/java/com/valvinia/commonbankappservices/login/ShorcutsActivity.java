/*
 * Shows a menu of pre-login shortcuts (lost card, cash, password recovery and support), each
 * opening its own activity. The lost-card and cash shortcuts open the express login with a
 * login-type extra. After a shortcut is chosen, this activity schedules its own finish for half a
 * second later and starts the chosen activity for a result under EXPRESS_LOGIN_REQUEST. If the
 * session has ended after a login, the process exits without showing the menu.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.SupportActivity;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

public class ShorcutsActivity extends BranotecActivity implements View.OnClickListener {

	/**
	 * Request code used for every activity started from onClick.
	 */
	public static final int EXPRESS_LOGIN_REQUEST = 94;

	@Inject
    private Navigator navigator;

    private RelativeLayout rlLostCreditCard, rlCash, rlPassword,
			rlSupport;

	private ImageView imgShorcutClose;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.v(TAG, "ShorcutsActivity - onCreate");

		// A session marked after-login that is no longer logged in ends the whole process, so no
		// layout is set and no views are looked up.
		if (getUserSessionData().isAfterLogin()
				&& !getUserSessionData().isLoggedIn()) {
			super.finish();
			this.finish();
			System.exit(0);
		}

		else {

			setContentView(R.layout.login_shorcuts);

			// Registers this activity with the Navigator's activity stack.
			navigator.addActivityToStack(this);

			rlLostCreditCard = (RelativeLayout) findViewById(R.id.rlLostCreditCard);

			rlCash = (RelativeLayout) findViewById(R.id.rlCash);

			rlPassword = (RelativeLayout) findViewById(R.id.rlPassword);

			rlSupport = (RelativeLayout) findViewById(R.id.rlSupport);

			
			rlLostCreditCard.setOnClickListener(this);
			rlSupport.setOnClickListener(this);
			rlCash.setOnClickListener(this);
			rlPassword.setOnClickListener(this);

			
			imgShorcutClose = (ImageView) findViewById(R.id.imgShorcutClose);
			
			imgShorcutClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
			imgShorcutClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent resultIntent = new Intent();
					
					// The close button returns RESULT_OK with an empty Intent, then slides this
					// screen down as it closes.
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
					overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
				}
			});
			
		}// end else
	}

	@Override
	public void onClick(View v) {

		// Each known shortcut replaces this Intent. A click from any other view still starts
		// ExpressLoginActivity, but with no extras.
		Intent intent = new Intent(ShorcutsActivity.this,
				ExpressLoginActivity.class);

		int id = v.getId();

		if (id == R.id.rlLostCreditCard) {
			intent = new Intent(ShorcutsActivity.this,
					ExpressLoginActivity.class);

			// send login type to ExpressLoginActivity with key
			intent.putExtra ("loginType", getResources().getString(R.string.express_login_stolen_cc_type));				
			intent.putExtra("overrideExitTransition", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);
			
			// The finish is only scheduled at this point, so startActivityForResult below still
			// runs while this activity is alive.
			finishActivity();// finish this activity

		} else if (id == R.id.rlCash) {
			intent = new Intent(ShorcutsActivity.this,
					ExpressLoginActivity.class);

			// send login type to ExpressLoginActivity with key
			intent.putExtra ("loginType", getResources().getString(R.string.express_login_cash_type));
			
			intent.putExtra("overrideExitTransition", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);

			finishActivity();// finish this activity

		} else if (id == R.id.rlPassword) {
			intent = new Intent(ShorcutsActivity.this,
					NewForgotPasswordActivity.class);

			overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);

			finishActivity();// finish this activity

		} else if (id == R.id.rlSupport) {
			// Support gets the app name as an extra.
			intent = new Intent(ShorcutsActivity.this, SupportActivity.class);
			intent.putExtra("appName", getString(R.string.app_name));
			overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);

			finishActivity();// finish this activity
		}
		// Runs for every click, after the delayed finish has been scheduled.
		startActivityForResult(intent, EXPRESS_LOGIN_REQUEST);
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// a cancel coming back from anything other than the express login closes this screen too
		if (resultCode == Activity.RESULT_CANCELED && requestCode != EXPRESS_LOGIN_REQUEST) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.wzd_in_anim_reverse);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the activity; the slide-down transition is then used for leaving.
		overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
	}
	
	
	
	
	
	
	
	/**
	 * Posts a finish to run 500 ms later on a Handler of the current thread's Looper. Until then
	 * the Runnable keeps a reference to this activity.
	 */
	private void finishActivity() {

		// delay the finish so the transition animation can play
		
		Runnable mMyRunnable = new Runnable() {
			@Override
			public void run() {
			ShorcutsActivity.this.finish();
			}
		};

		Handler mHandler = new Handler();
		mHandler.postDelayed(mMyRunnable, 500);
	}
	
	
}
