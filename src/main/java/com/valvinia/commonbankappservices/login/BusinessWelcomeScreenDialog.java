/*
 * Business-app welcome screen: init sets a layout showing a greeting, the last entry date and
 * hour, and a visible loading indicator, and startAnimation closes the dialog after one second and
 * then reports completion to the caller.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class BusinessWelcomeScreenDialog extends WelcomeScreenDialog {

	private AutoResizeTextView txtUserName;
	private FontableTextView txtWellcomeDate;
	private FontableTextView txtWellcomeHour;
	private RelativeLayout well_rlLoading;

	public BusinessWelcomeScreenDialog(Context context) {
		super(context);
	}

	@Override
	protected void init() {

		setContentView(R.layout.business_welcome_screen_layout);

		txtUserName = (AutoResizeTextView) findViewById(R.id.txtUserName);
		txtWellcomeDate = (FontableTextView) findViewById(R.id.txtWellcomeDate);
		txtWellcomeHour = (FontableTextView) findViewById(R.id.txtWellcomeHour);
		well_rlLoading = (RelativeLayout) findViewById(R.id.well_rlLoading);

		well_rlLoading.setVisibility(View.VISIBLE);
		txtUserName.setText(getWelcomeText());
		txtWellcomeDate.setText(UserSessionData.getInstance().getLastEntryDate());
		txtWellcomeHour.setText(UserSessionData.getInstance().getLastEntryHour());

	}

	/**
	 * Uses the session's welcome message when non-empty, otherwise the resource greeting, then
	 * appends a space and the user name, so a message "Hi" with user name "user1" gives "Hi
	 * user1".
	 */
	private String getWelcomeText() {
		String welcome = getContext().getString(R.string.wellcome_hello);
		if (!TextUtils.isEmpty(UserSessionData.getInstance().getWelcomeMessage()))
			welcome = UserSessionData.getInstance().getWelcomeMessage();
		return welcome + " " + UserSessionData.getInstance().getUserName();

	}

	@Override
	public void startAnimation(final OnAnimationFinishCallBack onAnimationFinishCallBack) {
		this.onAnimationFinishCallBack = onAnimationFinishCallBack;

		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// thread with one, normally the main thread; the inherited context must be an Activity for
		// the fade transition cast.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
				((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				BusinessWelcomeScreenDialog.this.onAnimationFinishCallBack.onAnimationEnd();
			}
		}, 1000);

	}

}
