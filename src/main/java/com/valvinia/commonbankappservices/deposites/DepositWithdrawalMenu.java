/*
 * Shows a menu with deposit, withdrawal and close buttons over a bitmap background. onCreate
 * registers the activity with the navigator, wires the buttons and loads the background, and it
 * shuts the app down when that load runs out of memory. The deposit button opens its screen and
 * leaves the menu open, while withdrawal and close finish the menu after a short delay through
 * finishActivity. onResume closes the menu once the session is no longer logged in, and onPause
 * flags the session to show the last entrance.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

public class DepositWithdrawalMenu extends BranotecActivity {
	private FontableButton DWM_btnDeposit;
	private FontableButton DWM_btnWithdrawal;
	private RelativeLayout CWM_innerLayout;
	private ImageButton DWM_imgClose;
	private final String TAG = "DepositWithdrawalMenu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreateView");
		super.onCreate(savedInstanceState);
		getNavigator().addActivityToStack(this);
		setContentView(R.layout.deposit_withdrawal_menu_layout);

		DWM_btnDeposit = (FontableButton) findViewById(R.id.DWM_btnDeposit);
		DWM_btnWithdrawal = (FontableButton) findViewById(R.id.DWM_btnWithdrawal);
		CWM_innerLayout = (RelativeLayout) findViewById(R.id.CWM_innerLayout);
		DWM_imgClose = (ImageButton) findViewById(R.id.DWM_imgClose);

		// The close icon's spoken label is read from the session's static data, which must already
		// be loaded at this point.
		DWM_imgClose.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());
		try {

			final Drawable drawable = new BitmapDrawable(getResources(),
					BitmapUtils.decodeBitmapFromResource(getResources(),
							R.drawable.blue_bg_small));

			BitmapUtils.setBackground(CWM_innerLayout, drawable);

		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding marks the session logged out, sets the
			// after-login and general-exception flags, and closes the application.
			LogUtils.e(TAG, "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}

		DWM_btnDeposit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick DWM_btnDeposit");
				// The menu stays open under the deposit screen; only the withdrawal and close
				// paths finish it.
				Intent i = new Intent( DepositWithdrawalMenu.this,	DepositToDepositActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		DWM_btnWithdrawal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick DWM_btnWithdrawal");
				Intent i = new Intent( DepositWithdrawalMenu.this,	DepositWithdrawalActivity.class);
				startActivity(i);
				// The wizard is started first, and the menu finishes after the delay in
				// finishActivity.
				finishActivity();
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});
		
		DWM_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.v(TAG, "onClick CWM_imgClose");
				finishActivity();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to a logged-out session closes the menu at once.
		if (!getUserSessionData().isLoggedIn()) {
			finish();
		}
	}

	private void finishActivity() {
		Handler finishActivityHandler;
		long delayTime;
		Runnable finishActivityRunnable;
		finishActivityHandler = new Handler();
		// 800 minus 400 gives a 400 ms delay before finish() and the slide-down transition run.
		delayTime = Double.valueOf(800-400).longValue();
		finishActivityRunnable = new Runnable() {

			public void run() {
				finish();
				overridePendingTransition(R.anim.nothing,
						R.anim.wizard_slide_down);
			}
		};
		finishActivityHandler.postDelayed(finishActivityRunnable, delayTime);
	}

	@Override
	public void onPause() {
		LogUtils.v(TAG, "onPause");
		super.onPause();
		getUserSessionData().setShowLastEntrance(true);
	}

}
