/*
 * Shows a full-screen dialog with a check-details text passed in by the caller, fading a
 * background view in when the window gains focus and fading it out when the close icon is tapped.
 * The constructor builds both animations once, onCreate finds the views, and the animation
 * listeners use ocOpenBgView, which onCreate assigns. If building the layout fails, the session is
 * marked logged out and the application is closed.
 */
package com.valvinia.commonbankappservices.checks.checkordertoclient;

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
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class NewOrderCheckDetailsDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept so the error paths in onCreate can cast it to BranotecActivity.
	 */
	private Context context;
	private View ocOpenBgView;
	private ImageView ocImgClose;
	private AlphaAnimation fadeOut, fadeIn;
	private String strCheckDetails;

	public NewOrderCheckDetailsDialog(final Context context, int themeResId,String strCheckDetails) {
		super(context, themeResId);
		this.context = context;
		this.strCheckDetails = strCheckDetails;
		
		// Fades from transparent to opaque over 1100 ms; fillAfter keeps the final alpha once the
		// animation ends.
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
				ocOpenBgView.setVisibility(View.VISIBLE);
			}
		});

		fadeOut =  new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(600);
		fadeOut.setFillAfter(true);
		
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Dismisses the dialog 450 ms after the 600 ms fade-out starts, so the dialog
				// closes before the fade completes.
				ocOpenBgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	dismiss();
                    }
                }, 450);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ocOpenBgView.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any error while building the layout logs the user out and closes the application. The
		// context must be a BranotecActivity or these casts throw.
		try {
			super.onCreate(savedInstanceState);
			// Stretches the dialog window to fill the screen in both directions, overriding the
			// size from the theme.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setContentView(R.layout.order_check_details_dialog);
			ocImgClose = (ImageView)findViewById(R.id.oc_imgClose);
			// A null anywhere in this session-data chain throws and lands in the Exception branch
			// below.
			ocImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
			ocOpenBgView = findViewById(R.id.oc_openBgView);
			FontableTextView oc_txtCheckDetails = (FontableTextView)findViewById(R.id.oc_txtCheckDetails);
			oc_txtCheckDetails.setText(strCheckDetails);
			ocImgClose.setOnClickListener(this);
		} catch(OutOfMemoryError e) {
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch;
			// both branches run the same logout-and-close steps.
			LogUtils.e("OrderCheckDetailsDialog", "OutOfMemoryError", e);
			((BranotecActivity)context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)context).getNavigator().closeApplication((BranotecActivity)context, true,true);
		}
		catch (Exception e) {
			LogUtils.e("OrderCheckDetailsDialog", "Exception",e);
			((BranotecActivity)context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)context).getNavigator().closeApplication((BranotecActivity)context, true,true);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs each time focus is gained, replaying the fade-in; the null check covers an onCreate
		// that failed before the view was found.
		if (hasFocus && ocOpenBgView != null)
			ocOpenBgView.startAnimation(fadeIn);

	}
	
	
	
	@Override
	public void onClick(View v) {
		// ocOpenBgView is assigned before this listener is registered in onCreate, so it is set
		// whenever a click arrives.
		ocOpenBgView.startAnimation(fadeOut);
	}

}
