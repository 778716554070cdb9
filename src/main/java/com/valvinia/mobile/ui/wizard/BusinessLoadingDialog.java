/*
 * A non-cancelable full-screen loading dialog anchored to the bottom, with an optional sky
 * background. Pressing back only records the press, which callers poll through isBackPressed.
 */
package com.valvinia.mobile.ui.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.mobile.ui.R;

public class BusinessLoadingDialog extends Dialog {

	private boolean isBackPressed = false;
	private boolean isFullScreenSky = false;

	/**
	 * super is not called, so back neither cancels nor dismisses the dialog. Once set, the flag
	 * stays true.
	 */
	@Override
	public void onBackPressed() {
		isBackPressed = true;
	}

	public BusinessLoadingDialog(Activity context, int theme) {
		super(context, theme);
		this.setCancelable(false);
	}
	
	/**
	 * onCreate reads the flag when the dialog is first created, so setting it here takes effect.
	 */
	public BusinessLoadingDialog(Activity context, int theme, boolean isFullScreenSky) {
		this(context, theme);
		this.isFullScreenSky = isFullScreenSky;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.business_loading_dialog_layout);
		
		if (isFullScreenSky) {
			View layoutMain = findViewById(R.id.layoutMain);
			layoutMain.setBackgroundResource(R.drawable.sky);
		}
	}

	public boolean isBackPressed() {
		return isBackPressed;
	}
}
