/*
 * Shows a full-screen explanation overlay for the check-details screen and plays a five-step
 * animation chain over it. onCreate announces the dialog for accessibility and binds six animated
 * views. It then wires the close button to dismiss and the more-details button to open
 * TipsActivity, and starts the chain. Each animation shares animationListener, whose
 * onAnimationEnd increments step and calls initAnimation to start the next step's animation. The
 * chain ends at the step that starts nothing.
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

public class ChecksExplenationDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Runs from 1 to 5. Step 1 fades in the circle, step 2 fades in the click hand and its text,
	 * and step 3 slides the details arrow left. Step 4 fades in the next hand and its text, and
	 * step 5 makes those VISIBLE and starts nothing.
	 */
	private int step = 1;// this field controls the animation flow
	private Context context;

	// animation views
	private ImageView exp_wnd_details_arrow, exp_checks_next_hand;
	private FontableTextView exp_check_next_txt;
	private Animation arrowAnimation1, fadeIn;
	private ImageView exp_check_click_circle, exp_check_click_hand;
	private FontableTextView exp_check_click_hand_txt;

	public ChecksExplenationDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getExplanationDialog());
		// stretch the dialog over the whole screen
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(R.layout.exp_check_details);

		// bind the animated views
		exp_wnd_details_arrow = (ImageView) findViewById(R.id.exp_wnd_details_arrow);
		exp_checks_next_hand = (ImageView) findViewById(R.id.exp_checks_next_hand);
		exp_check_click_hand = (ImageView) findViewById(R.id.exp_check_click_hand);
		exp_check_click_circle = (ImageView) findViewById(R.id.exp_check_click_circle);
		exp_check_next_txt = (FontableTextView) findViewById(R.id.exp_check_next_txt);
		exp_check_click_hand_txt = (FontableTextView) findViewById(R.id.exp_check_click_hand_txt);

		// bind the close button
		ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_checks_ImgClose);
		exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

		exp_wnd_ImgClose.setOnClickListener(this);

		// bind the tips button
		FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_checks_more_details_btn);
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
		arrowAnimation1 = new TranslateAnimation(0, ResolutionUtils
				.getPixels(-175, context.getResources()), 0, 0);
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

		// A fresh fade-in is loaded on every call with the same listener, so each step's fade has
		// its own animation object and its end advances step.
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);

		// switch case on the step number
		switch (step) {

		case 1:
			exp_check_click_circle.startAnimation(fadeIn);
			break;
		case 2:
			// Each step first sets the previous fade's views VISIBLE, so they stay shown once the
			// fade ends, and then starts the next animation.
			exp_check_click_circle.setVisibility(View.VISIBLE);
			exp_check_click_hand.startAnimation(fadeIn);
			exp_check_click_hand_txt.startAnimation(fadeIn);
			break;
		case 3:
			exp_check_click_hand.setVisibility(View.VISIBLE);
			exp_check_click_hand_txt.setVisibility(View.VISIBLE);
			exp_wnd_details_arrow.startAnimation(arrowAnimation1);
			break;
		case 4:
			exp_checks_next_hand.startAnimation(fadeIn);
			exp_check_next_txt.startAnimation(fadeIn);
			break;
		// Starts no animation, so no further onAnimationEnd arrives and step stays at 5 with the
		// last hand and text VISIBLE.
		case 5:
			exp_checks_next_hand.setVisibility(View.VISIBLE);
			exp_check_next_txt.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		dismiss();

	}

}
