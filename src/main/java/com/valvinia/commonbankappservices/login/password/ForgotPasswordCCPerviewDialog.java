/*
 * Shows a full-screen dialog whose background view fades in over 1100 ms each time the window
 * gains focus. Tapping the close image fades it out over 600 ms, and the dialog is dismissed 250
 * ms after the fade-out starts. The creditCard flag is read only in onCreate, so setCreditCard
 * must be called before the dialog is first shown. If building the layout throws, the session is
 * marked logged out and the application is closed through the hosting BranotecActivity.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.utils.LogUtils;

public class ForgotPasswordCCPerviewDialog extends Dialog implements View.OnClickListener{
	
	private ImageView fpcce_ImgClose;
	private ImageView fpcce_imgCheckCircle;
	private View fpcce_OpenBgView;
	private Context context;
	private AlphaAnimation fadeIn,fadeOut;
	private boolean creditCard = false;
	
	public ForgotPasswordCCPerviewDialog(Context context, int theme) {
		super(context, theme);
		
		this.context = context;
		
		// setFillAfter keeps the final alpha, so the view stays fully shown after the fade-in
		// ends, and end listener also marks it VISIBLE.
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1100);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fpcce_OpenBgView.setVisibility(View.VISIBLE);
			}

		});
		
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(600);
		fadeOut.setFillAfter(true);
		
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Dismissal is scheduled 250 ms after the fade-out begins, so the dialog closes
				// before the 600 ms animation ends.
				fpcce_OpenBgView.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 250);
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fpcce_OpenBgView.setVisibility(View.INVISIBLE);
			}

		});
	}
	
	public boolean isCreditCard() {
		return creditCard;
	}

	public void setCreditCard(boolean creditCard) {
		this.creditCard = creditCard;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any failure while building the layout, including running out of memory, marks the
		// session logged out and closes the application. This requires the context to be a
		// BranotecActivity.
		try {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.forgot_password_credit_perview_dialog);
		
		fpcce_ImgClose = (ImageView)findViewById(R.id.fpcce_imgClose);
		fpcce_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		fpcce_OpenBgView = findViewById(R.id.fpcce_openBgView);
		
		// The check-circle image gets the card drawable only when creditCard is true; otherwise it
		// keeps the image from the layout.
		if(creditCard){
			fpcce_imgCheckCircle = (ImageView) findViewById(R.id.fpcce_imgCheckCircle);
			fpcce_imgCheckCircle.setBackground(context.getResources().getDrawable(R.drawable.iphone_card));
		}
		
		fpcce_ImgClose.setOnClickListener(this);
		}
		catch(OutOfMemoryError e){
			LogUtils.e("OrderCheckDetailsDialog", "OutOfMemoryError", e);
			((BranotecActivity)context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)context).getNavigator().closeApplication(((BranotecActivity)context),
					true, true);
		}
		catch(Exception e){
			LogUtils.e("OrderCheckDetailsDialog", "Exception", e);
			((BranotecActivity)context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)context).getNavigator().closeApplication(((BranotecActivity)context),
					true, true);
		}

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The null check skips the fade-in when onCreate failed before the background view was
		// found. Focus can come back more than once, and each time it restarts the fade-in.
		if(hasFocus&& this.fpcce_OpenBgView!=null){
			
			this.fpcce_OpenBgView
					.startAnimation(fadeIn);
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the close image, the only view that gets this listener, starts the fade-out,
		// and its start listener schedules the dismissal.
		this.fpcce_OpenBgView
				.startAnimation(fadeOut);
		
	}


}
