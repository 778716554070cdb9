/*
 * A full-screen dialog that explains quick view registration, with its title and texts taken from
 * the session's pre-login strings. The cancel and "not now" buttons, and Back, each dismiss it and
 * also finish the hosting Activity with no transition animation. The sign button only dismisses
 * it, so the user stays on the screen underneath. Dialog.onCreate builds the views on the first
 * show, so hideBtnNotNow must be called before show() to take effect.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class QuickViewRegistrationDialog extends Dialog {
	private ImageView qrht_ImgCancel;
	private FontableButton qrht_btnSign, qrht_btnNotNow;
	/**
	 * Cast to Activity by every closing path, so the dialog must be built with an Activity context
	 * or those clicks throw ClassCastException.
	 */
	private Context context;
	private FontableTextView qrht_txtJoinText,qrht_txtsubTitle, qrht_txtAttentionText;
	private final String TAG = "QuickViewRegistrationDialog";
	/**
	 * Read only once, in onCreate, when the views are built.
	 */
	private boolean hideBtnNotNow = false;

	public QuickViewRegistrationDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so the window fills the screen in both directions instead of
		// wrapping its content.
		this.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		// One specific application ID gets its own layout. Both layouts must define the same view
		// IDs, because the lookups below are shared.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
			setContentView(R.layout.quick_registration_how_to_beonline);
		}else{
			setContentView(R.layout.quick_registration_how_to);
		}
		qrht_ImgCancel = (ImageView) findViewById(R.id.qrht_ImgCancel);
		// The image has no text, so the localized "close" string from the accessibility data
		// serves as its spoken label.
		qrht_ImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		qrht_btnSign = (FontableButton) findViewById(R.id.qrht_btnSign);
		qrht_btnNotNow = (FontableButton) findViewById(R.id.qrht_btnNotNow);
		qrht_txtJoinText = (FontableTextView) findViewById(R.id.qrht_txtJoinText);
		qrht_txtAttentionText = (FontableTextView) findViewById(R.id.qrht_txtAttentionText);
		qrht_txtsubTitle =(FontableTextView) findViewById(R.id.qrht_txtsubTitle);
		qrht_txtsubTitle.setText(UserSessionData.getInstance().getPreLoginText("quick-look-info-headline"));
		qrht_txtJoinText.setText(UserSessionData.getInstance().getPreLoginText("quick-look-info-text1"));
		qrht_txtAttentionText.setText(UserSessionData.getInstance().getPreLoginText("quick-look-info-text2"));
		

		qrht_ImgCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		// Dismissing first lets the dialog close before its Activity finishes. Using
        		// R.anim.nothing for both transitions makes the exit instant.
        		QuickViewRegistrationDialog.this.dismiss();
        		((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.nothing );
			}
		});

		qrht_btnNotNow.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		QuickViewRegistrationDialog.this.dismiss();
        		((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.nothing );
			}
		});

		qrht_btnSign.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		// Only closes the dialog and leaves the Activity running, so the user continues
        		// with the registration step.
        		QuickViewRegistrationDialog.this.dismiss();
			}
		});
		
		if (hideBtnNotNow) {
			qrht_btnNotNow.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Handled like cancel: super closes the dialog, then the Activity is finished without
		// animation.
		super.onBackPressed();
		((Activity) context).finish();

		((Activity) context).overridePendingTransition(R.anim.nothing, R.anim.nothing);
	}
	
	public void hideBtnNotNow() {
		hideBtnNotNow = true;
	}
	

}
