/*
 * Start screen for opening an account, offering two routes that both leave this screen. The video
 * button launches CreateAccountStep1, and the web button opens the pre-login open-account URL
 * through an ACTION_VIEW intent. Both call finish() so Back does not return here, and the close
 * layout just finishes.
 */
package com.valvinia.commonbankappservices.openaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.FontableButton;

public class CreateAccountStart extends BranotecActivity {

	private FontableButton mToVideo;
	private FontableButton mToWeb;
	private LinearLayout mPdfLayout;
	private CloseActivityLayout mClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups, or they return null.
		setContentView(R.layout.create_account_start);

		mClose = (CloseActivityLayout) findViewById(R.id.start_account_start_close);
		
		mToVideo = (FontableButton) findViewById(R.id.start_account_to_video_conversation);
		mToWeb = (FontableButton) findViewById(R.id.start_account_to_web_registration);
		
		mClose.setOnCloseListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mToVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateAccountStart.this, CreateAccountStep1.class));
				// Finishing right after starting the next step removes this screen from the back
				// stack.
				finish();
			}
		});
		
		mToWeb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL comes from pre-login session data and is handed to whichever app handles
				// the view intent.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserSessionData.getInstance().getPreLoginData().getOpenAccountInternetUrl())));
				finish();
			}
		});
	}
}
