/*
 * Shows a full-screen explanation overlay for the credit-card dashboard and plays a short
 * animation chain over it. onCreate announces the dialog for accessibility and binds the views. It
 * then wires the close button to dismiss and the more-details button to open TipsActivity, and
 * starts the chain. The shared animationListener increments step each time an animation ends and
 * calls initAnimation, which starts the animation for the new step. The chain stops at the first
 * step that starts no animation.
 */
package com.valvinia.commonbankappservices.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

public class CCDashboardExplenationDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Starts at 1: step 1 slides the arrow up, step 2 fades in the hand and its text, and step 3
	 * makes them VISIBLE and starts nothing.
	 */
	private int step = 1;// this field controls the animation flow
	private Context context;

	// animation views
	private ImageView exp_cc_up_arrow, exp_cc_up_hand;
	private FontableTextView exp_cc_up_txt;

	private Animation arrowAnimation1, fadeIn;

	public CCDashboardExplenationDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getExplanationDialog());
		// stretch the dialog over the whole screen
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.exp_credit_dashboard);

		// bind the animated views
		exp_cc_up_txt = (FontableTextView) findViewById(R.id.exp_cc_up_txt);
		exp_cc_up_arrow = (ImageView) findViewById(R.id.exp_cc_up_arrow);
		exp_cc_up_hand = (ImageView) findViewById(R.id.exp_cc_up_hand);

		// bind the close button
		ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_cc_ImgClose);
		exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

		exp_wnd_ImgClose.setOnClickListener(this);

		// bind the tips button
		FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_cc_more_details_btn);
		// Starts TipsActivity through the constructor's context and then dismisses, so the overlay
		// closes as the tips screen opens.
		exp_mire_details_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, TipsActivity.class);
				context.startActivity(i);
				dismiss();
			}
		});

		// setting up the arrow animation
		arrowAnimation1 = new TranslateAnimation(0, 0, 0, ResolutionUtils
				.getPixels(-135, context.getResources()));
		arrowAnimation1.setDuration(600);
		arrowAnimation1.setFillAfter(true);
		arrowAnimation1.setAnimationListener(animationListener);

		// start animation
		initAnimation();

	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			step++;
			initAnimation();
		}
	};

	// this method loads the appropriate animation view and starts the animation
	private void initAnimation() {

		// A fresh fade-in is loaded on every call and given the same listener, so its end also
		// advances step.
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);

		// switch case on the step number
		switch (step) {

		case 1:
			exp_cc_up_arrow.startAnimation(arrowAnimation1);
			break;

		case 2:
			exp_cc_up_hand.startAnimation(fadeIn);
			exp_cc_up_txt.startAnimation(fadeIn);
			break;

		// Starts no animation, so onAnimationEnd is not called again and the chain stops with both
		// views VISIBLE.
		case 3:
			exp_cc_up_hand.setVisibility(View.VISIBLE);
			exp_cc_up_txt.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		dismiss();

	}

}
