/*
 * Shows a full-screen explanation overlay for the dashboard and animates it through a fixed
 * sequence of steps. onCreate picks a background by memory state and by whether a permitted action
 * exists, wires the close and more-details buttons, builds three slide animations and calls
 * initAnimation for step 1. Each call to initAnimation starts the current step's animations. When
 * an animation carrying the shared animationListener ends, the listener increments step and calls
 * initAnimation again. The chain stops at step 7, which starts nothing; the close button dismisses
 * at any step, and more-details opens TipsActivity and then dismisses.
 */
package com.valvinia.commonbankappservices.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

/**
 * Full-screen overlay that walks through the dashboard explanation in seven steps, each started
 * when the previous step's animation ends. It is expected to be shown over a BranotecActivity,
 * because the out-of-memory path casts the dialog's context to one.
 */
public class WNDashboardExplenationDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	/**
	 * When false, both the low-memory and normal paths switch the all-actions arrow to its middle
	 * variant, and the normal path also decodes the no-action background.
	 */
	private boolean hasPermmittedAction;
	/**
	 * fadeIn is reloaded on every step; arrowAnimation1 and arrowAnimation3 advance the sequence
	 * when they end, while arrowAnimation2 has no listener and does not.
	 */
	private Animation fadeIn, arrowAnimation1, arrowAnimation2, arrowAnimation3;
	private ImageView exp_wnd_ImgMenu, exp_wnd_all_action_arrow,
			exp_wnd_3d_arrow, exp_wnd_right_arrow, exp_wnd_left_arrow,
			exp_wnd_world_hand, exp_wnd_details_hand, exp_wnd_details_arrow;
	private FontableTextView exp_wnd_menu_txt, exp_wnd_all_action_txt,
			exp_wnd_3d_txt, exp_wnd_world_txt, exp_wnd_details_txt;
	/**
	 * Current step of the walkthrough, 1 to 7; only onAnimationEnd increments it and only
	 * initAnimation reads it.
	 */
	private int step = 1;
	private RelativeLayout expLayout;

	public WNDashboardExplenationDialog(Context context,
			boolean hasPermmittedAction) {
		super(context, R.style.full_screen_dialog);
		this.context = context;
		this.hasPermmittedAction = hasPermmittedAction;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.exp_whats_new_dashboard);

		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getExplanationDialog());

		expLayout = (RelativeLayout) findViewById(R.id.wnd_expLayout);
		exp_wnd_ImgMenu = (ImageView) findViewById(R.id.exp_wnd_ImgMenu);
		exp_wnd_menu_txt = (FontableTextView) findViewById(R.id.exp_wnd_menu_txt);
		exp_wnd_all_action_txt = (FontableTextView) findViewById(R.id.exp_wnd_all_action_txt);
		exp_wnd_all_action_arrow = (ImageView) findViewById(R.id.exp_wnd_all_action_arrow);

		exp_wnd_3d_txt = (FontableTextView) findViewById(R.id.exp_wnd_3d_txt);
		exp_wnd_3d_arrow = (ImageView) findViewById(R.id.exp_wnd_rd_arrow);
		exp_wnd_right_arrow = (ImageView) findViewById(R.id.exp_wnd_right_arrow);
		exp_wnd_left_arrow = (ImageView) findViewById(R.id.exp_wnd_left_arrow);
		exp_wnd_world_hand = (ImageView) findViewById(R.id.exp_wnd_world_hand);
		exp_wnd_world_txt = (FontableTextView) findViewById(R.id.exp_wnd_world_txt);
		exp_wnd_details_hand = (ImageView) findViewById(R.id.exp_wnd_details_hand);
		exp_wnd_details_arrow = (ImageView) findViewById(R.id.exp_wnd_details_arrow);
		exp_wnd_details_txt = (FontableTextView) findViewById(R.id.exp_wnd_details_txt);
		try {
			Drawable background;
			// Under low memory the plain black drawable is used instead of decoding a full-screen
			// bitmap; otherwise hasPermmittedAction chooses which bitmap is decoded.
			if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(context.getResources()))) {
				background = context.getResources().getDrawable(R.drawable.exp_black_bg);
				if (!hasPermmittedAction)
					exp_wnd_all_action_arrow.setBackgroundResource(R.drawable.exp_wn_all_action__arrow_middle);
			} else if (!hasPermmittedAction) {
				background = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmapFromResource(context.getResources(), R.drawable.exp_wn_dashboard_bck_no_action));
				exp_wnd_all_action_arrow.setBackgroundResource(R.drawable.exp_wn_all_action__arrow_middle);
			} else
				background = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmapFromResource(context.getResources(), R.drawable.exp_wn_dashboard_bck));

			BitmapUtils.setBackground(expLayout, background);
		} catch (OutOfMemoryError e) {
			// On running out of memory the session is marked logged out, after-login and
			// show-general-exception, and the navigator closes the application; onCreate still
			// carries on afterwards with the button and animation setup.
			LogUtils.e("WNDashboardExplenationDialog", "OutOfMemoryError", e);
			((BranotecActivity) context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) context).getNavigator().closeApplication(((BranotecActivity) context), true, true);
		}

		ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_wnd_ImgClose);
		exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		exp_wnd_ImgClose.setOnClickListener(this);

		final FontableButton exp_more_details_btn = (FontableButton) findViewById(R.id.exp_more_details_btn);
		exp_more_details_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before starting TipsActivity so further taps made before the dismiss
				// takes effect do not start it again.
				exp_more_details_btn.setClickable(false);
				exp_more_details_btn.setEnabled(false);
				Intent i = new Intent(context, TipsActivity.class);
				context.startActivity(i);
				dismiss();

			}
		});

		// Slides the left arrow horizontally by -135, converted through ResolutionUtils.getPixels,
		// over 600 ms, and keeps the end position through fill-after; its end moves step 3 to 4.
		arrowAnimation1 = new TranslateAnimation(0, ResolutionUtils.getPixels(-135.0, context.getResources()),
				0, 0);
		arrowAnimation1.setDuration(600);
		arrowAnimation1.setFillAfter(true);
		arrowAnimation1.setAnimationListener(animationListener);

		// Runs alongside arrowAnimation1 in step 3 with the same 600 ms duration; without a
		// listener, only arrowAnimation1's end advances the step.
		arrowAnimation2 = new TranslateAnimation(0, ResolutionUtils.getPixels(130, context.getResources()),
				0, 0);
		arrowAnimation2.setDuration(600);
		arrowAnimation2.setFillAfter(true);

		// Vertical slide of the details arrow by -135 in step 5; its end moves the sequence to
		// step 6.
		arrowAnimation3 = new TranslateAnimation(0, 0,
				0, ResolutionUtils.getPixels(-135, context.getResources()));
		arrowAnimation3.setDuration(600);
		arrowAnimation3.setFillAfter(true);
		arrowAnimation3.setAnimationListener(animationListener);

		// animationListener is assigned by a field initializer during construction, so it is
		// already set when step 1 starts here.
		initAnimation();

	}

	private void initAnimation() {
		// A new fadeIn carrying the listener is loaded on each call, so every fading step gets its
		// own instance, shared by all the views started in that step.
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);
		
		// Trace: 1 fades in the three texts; 2 makes them visible and fades in the menu image and
		// two arrows; 3 makes those visible and slides the side arrows; 4 fades in the world hand
		// and text; 5 shows them and slides the details arrow; 6 fades in the details hand and
		// text; 7 shows them.
		switch (step) {
		case 1:
			exp_wnd_menu_txt.startAnimation(fadeIn);
			exp_wnd_all_action_txt.startAnimation(fadeIn);
			exp_wnd_3d_txt.startAnimation(fadeIn);

			break;
		case 2:
			// Each step sets the views faded in at the previous step to VISIBLE before starting
			// its own group.
			exp_wnd_menu_txt.setVisibility(View.VISIBLE);
			exp_wnd_all_action_txt.setVisibility(View.VISIBLE);
			exp_wnd_3d_txt.setVisibility(View.VISIBLE);

			exp_wnd_ImgMenu.startAnimation(fadeIn);
			exp_wnd_all_action_arrow.startAnimation(fadeIn);
			exp_wnd_3d_arrow.startAnimation(fadeIn);
			break;
		case 3:
			exp_wnd_ImgMenu.setVisibility(View.VISIBLE);
			exp_wnd_all_action_arrow.setVisibility(View.VISIBLE);
			exp_wnd_3d_arrow.setVisibility(View.VISIBLE);
			exp_wnd_left_arrow.startAnimation(arrowAnimation1);
			exp_wnd_right_arrow.startAnimation(arrowAnimation2);

			break;
		case 4:
			exp_wnd_world_hand.startAnimation(fadeIn);
			exp_wnd_world_txt.startAnimation(fadeIn);
			break;
		case 5:
			exp_wnd_world_hand.setVisibility(View.VISIBLE);
			exp_wnd_world_txt.setVisibility(View.VISIBLE);
			exp_wnd_details_arrow.startAnimation(arrowAnimation3);
			break;
		case 6:
			exp_wnd_details_hand.startAnimation(fadeIn);
			exp_wnd_details_txt.startAnimation(fadeIn);
			break;
		// Last step: no animation is started, so no listener fires and step stays at 7.
		case 7:
			exp_wnd_details_hand.setVisibility(View.VISIBLE);
			exp_wnd_details_txt.setVisibility(View.VISIBLE);
			break;

		}

	}

	@Override
	public void onClick(View v) {
		// The close button dismisses the overlay at whatever step it has reached.
		dismiss();

	}

	// Moves the explanation on to its next step whenever an animation finishes
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Incremented before initAnimation so the switch selects the next case; the end of an
			// animation without this listener never reaches here.
			step++;
			initAnimation();

		}
	};

}
