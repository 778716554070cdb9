/*
 * Hosts the smart login dialog over a blurred main layout and closes itself when the dialog goes
 * away. onCreate builds the dialog, points the blurring view at the main content and sizes the
 * blur to 75% of the screen height. Only after that does it show the dialog.
 */
package com.renletix.hapoalim.newBankGate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.login.SmartLoginDialog;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.blur.BlurringView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.renletix.hapoalim.R;

public class SimpleMainActivity extends BranotecActionBarActivity {
	private BlurringView containerBlurringView;
	private RelativeLayout mainBckBlack;
	private SmartLoginDialog smartLoginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_main_layout);
		
		smartLoginDialog = new SmartLoginDialog(this, getErrorManager() , getInvocationApi() , cache, R.style.D1NoTitleDim);
		
		RelativeLayout MainContent = (RelativeLayout) findViewById(R.id.MainContent);
		mainBckBlack = (RelativeLayout)findViewById(R.id.mainBckBlack);
		
		containerBlurringView = (BlurringView) findViewById(R.id.containerBlurringView);
		containerBlurringView.setBlurredView(MainContent);
		
		setLoginBlurHeight();
		
		// Dismissing the login dialog by any route finishes this activity, so the activity does
		// not stay open on its own.
		smartLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
		
		smartLoginDialog.show();

	}
	
	private void setLoginBlurHeight(){
		// This is the share of the screen height the blur covers; a 1920 px screen gives 1920 *
		// 0.75 = 1440 px.
		double loginHightPrec =.75;
		int height = ResolutionUtils.getScreenHeight(this,getResources());
		// This assumes the blurring view sits in a RelativeLayout; the new height is written into
		// its current layout params object.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerBlurringView.getLayoutParams();
		height = Double.valueOf(height * loginHightPrec).intValue();
		lp.height = height;
	}
}
