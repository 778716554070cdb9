/*
 * Shows a full-screen tour overlay that fades in its hints in two rounds and closes when the close
 * image is tapped. onCreate announces the tutorial title for accessibility, binds the views and
 * starts the first round through initAnimation. The shared step counter picks which four views
 * each round animates. The animation listener reveals that round's views, advances step and calls
 * initAnimation again, so round 1 always runs before round 2.
 */
package com.renletix.hapoalim.newBankGate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.renletix.hapoalim.R;

public class BankGateTourDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Kept so initAnimation can load the fade-in animation.
	 */
	private Context context;
	private ImageView exp_gate_ImgClose,exp_gate_ImgMenu, exp_gate_ImgProfile, exp_gate_enterAccountArrow, exp_gate_fastBalanceArrow; 
	private FontableTextView exp_gate_menu_txt, exp_gate_profile_txt, exp_gate_enterAccountTxt, exp_gate_fastBalanceTxt;
	private Animation fadeIn;
	/**
	 * Round counter read by both initAnimation and the listener: 1 animates the image hints, 2 the
	 * text hints, and any later value animates nothing.
	 */
	private int step = 1;

	public BankGateTourDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), R.string.acc_bank_gate_tutorisl_title);
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);		
		setContentView(R.layout.exp_bank_gate_tour);
		exp_gate_ImgClose = (ImageView)findViewById(R.id.exp_gate_ImgClose);
		// The spoken label joins the session's close string and tutorial title string with one
		// space between them.
		exp_gate_ImgClose.setContentDescription(
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
				getAccessibilityStrings().getClose() +" "+
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
				getAccessibilityStrings().getTitleTutorial());
		
		exp_gate_ImgMenu = (ImageView)findViewById(R.id.exp_gate_ImgMenu);
		exp_gate_menu_txt = (FontableTextView)findViewById(R.id.exp_gate_menu_txt);
		exp_gate_ImgProfile = (ImageView)findViewById(R.id.exp_gate_ImgProfile);
		exp_gate_profile_txt = (FontableTextView)findViewById(R.id.exp_gate_profile_txt);
		exp_gate_enterAccountArrow = (ImageView)findViewById(R.id.exp_gate_enterAccountArrow);
		exp_gate_enterAccountTxt = (FontableTextView)findViewById(R.id.exp_gate_enterAccountTxt);
		exp_gate_fastBalanceArrow = (ImageView)findViewById(R.id.exp_gate_fastBalanceArrow);
		exp_gate_fastBalanceTxt = (FontableTextView)findViewById(R.id.exp_gate_fastBalanceTxt);
		
		// Only the close image gets this listener, so onClick dismisses without checking which
		// view was tapped.
		exp_gate_ImgClose.setOnClickListener(this);
		
		initAnimation();
	}
	
	private void initAnimation() {
		// A fresh animation is loaded on each call, so every round starts from its own instance
		// with the listener attached.
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);
		// Each round waits 180 ms before its fade begins.
		fadeIn.setStartOffset(180);
		// After round 2 ends, step becomes 3 and no case matches. No animation starts, so the
		// listener is not called again and the chain stops.
		switch (step) {
		case 1:
			exp_gate_ImgMenu.startAnimation(fadeIn);
			exp_gate_ImgProfile.startAnimation(fadeIn);
			exp_gate_enterAccountArrow.startAnimation(fadeIn);
			exp_gate_fastBalanceArrow.startAnimation(fadeIn);
			break;
		case 2:
			exp_gate_menu_txt.startAnimation(fadeIn);
			exp_gate_profile_txt.startAnimation(fadeIn);
			exp_gate_enterAccountTxt.startAnimation(fadeIn);
			exp_gate_fastBalanceTxt.startAnimation(fadeIn);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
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
			// Once the fade finishes, the round's views are marked VISIBLE so they stay shown
			// after the animation.
			switch (step) {
			case 1:
				exp_gate_ImgMenu.setVisibility(View.VISIBLE);
				exp_gate_ImgProfile.setVisibility(View.VISIBLE);
				exp_gate_enterAccountArrow.setVisibility(View.VISIBLE);
				exp_gate_fastBalanceArrow.setVisibility(View.VISIBLE);
				break;
			case 2:
				exp_gate_menu_txt.setVisibility(View.VISIBLE);
				exp_gate_profile_txt.setVisibility(View.VISIBLE);
				exp_gate_enterAccountTxt.setVisibility(View.VISIBLE);
				exp_gate_fastBalanceTxt.setVisibility(View.VISIBLE);
				break;
			}
			// This must come before initAnimation, which reads step to pick the next round.
			step++;
			initAnimation();
		}
	};
}
