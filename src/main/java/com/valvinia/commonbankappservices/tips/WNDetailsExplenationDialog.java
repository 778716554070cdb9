/*
 * Shows a full-screen explanation overlay for the details screen and animates it through five
 * steps. onCreate announces the dialog for accessibility, sets the layout, picks a background by
 * memory state, wires the close and more-details buttons, builds one vertical slide and calls
 * initAnimation for step 1. initAnimation starts the current step's animations, and the shared
 * animationListener increments step and calls it again when they end, until step 5, which starts
 * nothing. The close button dismisses at any step; the more-details button opens TipsActivity and
 * then dismisses.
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
 * Full-screen overlay that walks through the details explanation in five steps, each started when
 * the previous step's animation ends. The out-of-memory path requires the dialog's context to be a
 * BranotecActivity.
 */
public class WNDetailsExplenationDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	/**
	 * fadeIn is reloaded each step; arrowAnimation1 is the single slide, used in step 3.
	 */
	private Animation fadeIn, arrowAnimation1;
	private ImageView exp_wnd_down_arrow, exp_wnd_down_hand,
			exp_wnd_click_hand, exp_wnd_click_circle;
	private FontableTextView exp_wnd_click_hand_txt, exp_wnd_down_txt;
	/**
	 * Current step, 1 to 5; only onAnimationEnd advances it.
	 */
	private int step = 1;
	private RelativeLayout expWNLayout;

	public WNDetailsExplenationDialog(Context context) {
		super(context, R.style.full_screen_dialog);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getExplanationDialog());

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.exp_whats_new_details);
		expWNLayout = (RelativeLayout) findViewById(R.id.expWNLayout);

		exp_wnd_down_arrow = (ImageView) findViewById(R.id.exp_wnd_down_arrow);
		exp_wnd_down_hand = (ImageView) findViewById(R.id.exp_wnd_down_hand);
		exp_wnd_click_hand = (ImageView) findViewById(R.id.exp_wnd_click_hand);
		exp_wnd_click_circle = (ImageView) findViewById(R.id.exp_wnd_click_circle);
		exp_wnd_click_hand_txt = (FontableTextView) findViewById(R.id.exp_wnd_click_hand_txt);
		exp_wnd_down_txt = (FontableTextView) findViewById(R.id.exp_wnd_down_txt);

		try {
			Drawable background;
			// Low memory uses the plain black drawable instead of decoding the full details
			// background bitmap.
			if (BitmapUtils.hasLowMemory(ResolutionUtils.isMetricsMEDIUM(context.getResources())))
				background = context.getResources().getDrawable(R.drawable.exp_black_bg);
			else
				background = new BitmapDrawable(context.getResources(), BitmapUtils.decodeBitmapFromResource(context.getResources(), R.drawable.exp_wn_details_backg));
			BitmapUtils.setBackground(expWNLayout, background);
		} catch (OutOfMemoryError e) {
			// On running out of memory the session flags are set and the navigator closes the
			// application, after which onCreate continues with the remaining setup.
			LogUtils.e("WNDetailsExplenationDialog", "OutOfMemoryError", e);
			((BranotecActivity) context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) context).getNavigator().closeApplication(((BranotecActivity) context), true, true);
		}

		ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_wnde_ImgClose);
		exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		exp_wnd_ImgClose.setOnClickListener(this);

		final FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_wnd_more_details_btn);
		exp_mire_details_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts TipsActivity from the dialog's context, then dismisses the overlay.
				Intent i = new Intent(context, TipsActivity.class);
				context.startActivity(i);
				dismiss();

			}
		});

		// Slides the down arrow vertically by 115.33, converted through ResolutionUtils.getPixels,
		// over 600 ms, keeping its end position; its end moves step 3 to 4.
		arrowAnimation1 = new TranslateAnimation(0, 0,
				0, ResolutionUtils.getPixels(115.33, context.getResources()));
		arrowAnimation1.setDuration(600);
		arrowAnimation1.setFillAfter(true);
		arrowAnimation1.setAnimationListener(animationListener);
		// animationListener is set by a field initializer during construction, so it is non-null
		// by the time step 1 starts.
		initAnimation();

	}

	private void initAnimation() {
		// A fresh fadeIn with the listener is loaded on each call and shared by the views started
		// in the same step.
		fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
		fadeIn.setAnimationListener(animationListener);

		// Trace: 1 fades in the click circle; 2 shows it and fades in the click hand and its text;
		// 3 shows those and slides the down arrow; 4 fades in the down hand and text; 5 shows them
		// and starts nothing, so the chain ends.
		switch (step) {
		case 1:
			exp_wnd_click_circle.startAnimation(fadeIn);
			break;

		case 2:
			exp_wnd_click_circle.setVisibility(View.VISIBLE);
			exp_wnd_click_hand.startAnimation(fadeIn);
			exp_wnd_click_hand_txt.startAnimation(fadeIn);
			break;
		case 3:
			exp_wnd_click_hand.setVisibility(View.VISIBLE);
			exp_wnd_click_hand_txt.setVisibility(View.VISIBLE);
			exp_wnd_down_arrow.startAnimation(arrowAnimation1);
			break;
		case 4:
			exp_wnd_down_hand.startAnimation(fadeIn);
			exp_wnd_down_txt.startAnimation(fadeIn);
			break;
		// Final step: with no animation started, no listener fires and step stays at 5.
		case 5:
			exp_wnd_down_hand.setVisibility(View.VISIBLE);
			exp_wnd_down_txt.setVisibility(View.VISIBLE);

			break;

		}

	}

	@Override
	public void onClick(View v) {
		// Dismisses the overlay from any step.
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
			// Incremented first so initAnimation runs the next case of the switch.
			step++;
			initAnimation();

		}
	};

}
