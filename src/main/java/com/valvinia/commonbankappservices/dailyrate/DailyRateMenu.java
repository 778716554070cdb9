/*
 * Presents a daily rate menu whose three buttons each start a separate activity (new deposit,
 * deposit, withdrawal) with the same slide-up and fade transition, and a close button that
 * finishes the screen. onCreate registers with the navigator, chooses a layout by application id,
 * fills text from session data and, outside the beonline build, decodes a background bitmap.
 * Running out of memory while decoding resets session flags and closes the application. onResume
 * finishes the screen once the session is no longer logged in, and onPostResume moves
 * accessibility focus to the new-deposit button.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

public class DailyRateMenu extends BranotecActivity
{
	private final String			TAG	= "DailyRateMenu";

	private LinearLayout			DRM_layout;
	private FontableButton		DRM_btnDiposit;
	private FontableButton		DRM_btnDipositNew;
	private FontableButton		DRM_btnWithdrawl;
	private FontableTextView	DRM_txtTitleExplenation;
	private ImageButton 		DRM_imgClose;

	@Inject private Navigator		navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		LogUtils.v(TAG, "onCreateView");
		super.onCreate(savedInstanceState);
		this.navigator.addActivityToStack(this);
		// equals is called on the literal, so a null application id falls through to the default
		// layout.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
			setContentView(R.layout.daily_rate_menu_layout_beonline);
		else
			setContentView(R.layout.daily_rate_menu_layout);

		DRM_layout = (LinearLayout) this.findViewById(R.id.DRM_layout);
		DRM_btnDiposit = (FontableButton) this.findViewById(R.id.DRM_btnDiposit);
		DRM_btnWithdrawl = (FontableButton) this.findViewById(R.id.DRM_btnWithdrawl);
		DRM_btnDipositNew = (FontableButton) this.findViewById(R.id.DRM_btnDipositNew);
		DRM_txtTitleExplenation = (FontableTextView) this.findViewById(R.id.DRM_txtTitleExplenation);
		DRM_imgClose = (ImageButton) this.findViewById(R.id.DRM_imgClose);
		
		// The close control is an image button, so its spoken description comes from the session's
		// accessibility strings.
		DRM_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());
		
		DRM_txtTitleExplenation.setText(getUserSessionData().getPreLoginData().getPeryWithdrawalDepositText());
		try
		{

			Drawable background = null;

			// Only builds other than beonline get the decoded background; the beonline layout
			// keeps its own.
			if (!"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
			{

				background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(),
						R.drawable.blue_bg_small));
				BitmapUtils.setBackground(DRM_layout, background);
			}
		}
		catch (OutOfMemoryError e)
		{
			LogUtils.e(TAG, "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);

		}

		DRM_btnDipositNew.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick DRM_btnDiposit");
				Intent i = new Intent(DailyRateMenu.this, NewDailyRateDepositActivity.class);
				DailyRateMenu.this.startActivity(i);
				// Called right after startActivity so the next screen slides up while this one
				// fades out.
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});
		DRM_btnDiposit.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick DRM_btnDiposit");
				Intent i = new Intent(DailyRateMenu.this, DailyRateDepositActivity.class);
				DailyRateMenu.this.startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		DRM_btnWithdrawl.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick DRM_btnWithdrawl");
				Intent i = new Intent(DailyRateMenu.this, DailyRateWithdrawalActivity.class);
				DailyRateMenu.this.startActivity(i);
				overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
			}
		});

		DRM_imgClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick DRM_imgClose");
				finish();
			}
		});

	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Sent after resume completes, so accessibility services start on the new-deposit button
		// each time the menu returns to the foreground.
		DRM_btnDipositNew.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// If the session was logged out while another screen was on top, the menu closes itself
		// rather than staying usable.
		if (!getUserSessionData().isLoggedIn())
		{
			finish();
		}
	}

}
