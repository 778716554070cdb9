/*
 * Full-screen dialog that shows withdrawal instructions from a fixed layout and closes when its
 * cancel image is tapped.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.utils.LogUtils;

public class HowToWithdrawalDialog  extends Dialog{

	private ImageView HTWD_ImgCancel;

	private final String TAG = "HowToWithdrawalDialog";
	
	public HowToWithdrawalDialog(Context context, int theme) {

		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LogUtils.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		
		// The window is stretched to match the parent in both directions, so the dialog fills the
		// screen whatever size the theme gives by default.
		getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
		
		setContentView(R.layout.how_to_withdrawal_dialog);
		
		// This lookup must follow setContentView, because before it the dialog has no content and
		// findViewById returns null.
		HTWD_ImgCancel = (ImageView) findViewById(R.id.HTWD_ImgCancel);
		
		HTWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				dismiss();
				
			}
		});

		// The close image's spoken description comes from the session's accessibility strings.
		HTWD_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());
	}
}
