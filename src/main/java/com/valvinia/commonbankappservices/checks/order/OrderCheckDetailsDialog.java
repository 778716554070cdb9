/*
 * A full-screen dialog shows a check-details text passed in by the caller, and its background view
 * fades in whenever the window gains focus. The close icon and, outside the business app, an
 * update-address button both start a fade-out of that view. Starting the fade-out schedules
 * dismissal of the dialog. The update button first asks the hosting activity to start
 * UpdateMinhaliActivity for a result, so the dialog must be built with an Activity as its context.
 */
package com.valvinia.commonbankappservices.checks.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.updateMinhali.UpdateMinhaliActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class OrderCheckDetailsDialog extends Dialog implements OnClickListener {

	private View ocOpenBgView;
	private Context context;
	private ImageView ocImgClose;
	private AlphaAnimation fadeIn, fadeOut;
	private String strCheckDetails;
	private FontableButton updateAddressButton;

	public OrderCheckDetailsDialog(Context context, int theme, String strCheckDetails) {
		super(context, theme);
		this.context = context;
		this.strCheckDetails = strCheckDetails;
		// The fade-in runs 1100 ms from fully transparent to opaque, and fill-after keeps the view
		// at full alpha once it ends.
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1100);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ocOpenBgView.setVisibility(View.VISIBLE);
			}
		});
		// The fade-out lasts 600 ms, but dismissal is posted 450 ms after it starts, so the dialog
		// closes about 150 ms before the animation would finish.
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(600);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Dismissal is scheduled from the animation's start rather than its end, so the
				// fade-out-end callback may run after the dialog is gone.
				ocOpenBgView.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 450);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				ocOpenBgView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Any failure here, including OutOfMemoryError, logs the user out and closes the app. This
	 * requires the context to be a BranotecActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Stretches the window to the full screen in both directions.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setContentView(R.layout.order_check_details_dialog);
			ocImgClose = (ImageView) findViewById(R.id.oc_imgClose);
			ocImgClose.setContentDescription(UserSessionData.getInstance()
					.getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getClose());
			ocOpenBgView = findViewById(R.id.oc_openBgView);
			updateAddressButton = (FontableButton) findViewById(R.id.updateAddressButton);
			FontableTextView oc_txtCheckDetails = (FontableTextView) findViewById(R.id.oc_txtCheckDetails); 
			oc_txtCheckDetails.setText(strCheckDetails);
			// In the business app the update button is removed from the layout and gets no
			// listener, so only the close icon can dismiss the dialog.
			if(UserSessionData.getInstance().isBusinessApp()) {
				updateAddressButton.setVisibility(View.GONE);
			} else {
				updateAddressButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The result is delivered to the hosting activity's onActivityResult with
						// request code UPDATE_DETAILS; the cast fails if the context is not an
						// Activity.
						Intent updateMinhaliIntent = new Intent(getContext(), UpdateMinhaliActivity.class);
						((Activity)context).startActivityForResult(updateMinhaliIntent, NewOrderChecksActivity.UPDATE_DETAILS);
						// The fade-out starts after the launch request, so the dialog dismisses
						// itself while the new activity opens.
						ocOpenBgView.startAnimation(fadeOut);
					}
				});
			}

			ocImgClose.setOnClickListener(this);
		} catch (OutOfMemoryError e) {
			LogUtils.e("OrderCheckDetailsDialog", "OutOfMemoryError", e);
			((BranotecActivity) this.context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) this.context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) this.context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) this.context).getNavigator().closeApplication((BranotecActivity) this.context, true, true);
		} catch (Exception e) {
			LogUtils.e("OrderCheckDetailsDialog", "Exception", e);
			((BranotecActivity) this.context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) this.context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) this.context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) this.context).getNavigator().closeApplication((BranotecActivity) this.context, true, true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The view is null if onCreate failed before finding it, and each later focus gain
		// restarts the fade-in from transparent.
		if (hasFocus && ocOpenBgView != null) {
			ocOpenBgView.startAnimation(fadeIn);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the close icon is registered with this listener, so this handles closing without
		// starting any activity.
		ocOpenBgView.startAnimation(fadeOut);
	}
}
