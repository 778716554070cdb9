/*
 * Shows a full-screen welcome dialog that the user cannot cancel, with a greeting, the last entry
 * date and time, a logo and a loading indicator. The date is also sent as an accessibility
 * announcement. A caller shows the dialog and later calls startAnimation, which hides the loader,
 * stops any timer and starts three animations. When the username's slide-up ends, the dialog
 * dismisses itself and the caller's callback is invoked. The layout and logo change for one
 * application ID.
 */
package com.valvinia.commonbankappservices.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

import java.util.Timer;

public class WelcomeScreenDialog extends Dialog {
	/**
	 * Must be an Activity, because the dismiss Runnable casts it to set the exit transition.
	 */
	protected Context context;

	/**
	 * Never assigned here. startAnimation cancels it when it is set, so subclasses or callers may
	 * use it to stop a pending task once the animation begins.
	 */
	protected Timer timer;

	private LinearLayout wellRlEntryDate;
	private FontableTextView txtWellcomeDate;
	private AutoResizeTextView txtUserName;
	private FontableTextView txtWellcomeHour;
	private ImageView well_imgLogo;
	private RelativeLayout well_rlLoading;

	protected OnAnimationFinishCallBack onAnimationFinishCallBack;

	private Animation animationSlideSlowUpAnim;
	private Animation animationSlideLeftAnim;
	private Animation animationSlideUpAnim;

	public WelcomeScreenDialog(Context context) {
		super(context, R.style.full_screen_dialog_with_fade_animation);
		// Not cancellable, so Back does not close it; it closes only through the dismiss posted
		// when the slide-up animation ends.
		setCancelable(false);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		init();
	}

	protected void init() {
		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
			setContentView(R.layout.wellcome_screen_layout_beonline);
		} else {
			setContentView(R.layout.wellcome_screen_layout);
		}

		txtUserName = (AutoResizeTextView) findViewById(R.id.txtUserName);
		txtWellcomeDate = (FontableTextView) findViewById(R.id.txtWellcomeDate);
		txtWellcomeHour = (FontableTextView) findViewById(R.id.txtWellcomeHour);
		wellRlEntryDate = (LinearLayout) findViewById(R.id.well_rlEntryDate);
		well_imgLogo = (ImageView) findViewById(R.id.well_imgLogo);
		well_rlLoading = (RelativeLayout) findViewById(R.id.well_rlLoading);
		// The loader shows from creation until startAnimation is called.
		well_rlLoading.setVisibility(View.VISIBLE);

		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
			well_imgLogo.setImageResource(R.drawable.welcome_beonline_logo);
		}

		txtUserName.setText(getWelcomeText());
		txtUserName.setFocusable(false);
		txtWellcomeDate.setText(UserSessionData.getInstance().getLastEntryDate());
		txtWellcomeHour.setText(UserSessionData.getInstance().getLastEntryHour());
		initAnimation();

		// Announces the accessibility "last entry" prefix followed directly by the date, with no
		// separator added here.
		BankAccessabilityManager.getInstance().sendAnnouncement(
				context,
				context.getResources().getString(R.string.acc_last_entry)
						+ UserSessionData.getInstance().getLastEntryDate());
	}

	/**
	 * Uses the session's welcome message when it is non-empty, otherwise the default greeting, and
	 * then appends a space and the user name, for example greeting "Hello" and user "Dana" give
	 * "Hello Dana".
	 */
	private String getWelcomeText() {
		String welcome = context.getString(R.string.wellcome_hello);
		if (!TextUtils.isEmpty(UserSessionData.getInstance().getWelcomeMessage())) {
			welcome = UserSessionData.getInstance().getWelcomeMessage();
		}
		return welcome + " " + UserSessionData.getInstance().getUserName();
	}

	Animation.AnimationListener animationSlideLeftAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// After sliding left, the entry-date row stays invisible but still takes up layout
			// space.
			wellRlEntryDate.setVisibility(View.INVISIBLE);
		}
	};

	Animation.AnimationListener animationSlideUpAnimListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hides the loader only if the dialog is still showing, since it may already have been
			// dismissed.
			if (WelcomeScreenDialog.this.isShowing()) {
				well_rlLoading.setVisibility(View.GONE);
			}
			Handler mHandler = new Handler();
			Runnable mMyRunnable = new Runnable() {
				@Override
				public void run() {
					WelcomeScreenDialog.this.dismiss();
					((Activity) WelcomeScreenDialog.this.context)
							.overridePendingTransition(R.anim.fadein,
									R.anim.fadeout);
				}
			};
			// The delay is 0 × (1000 × 1.20) = 0 ms, so the dismiss runs on a later pass of the
			// message loop, after the callback below has already run.
			mHandler.postDelayed(mMyRunnable,
					Double.valueOf(0 * (1000 * 1.20)).longValue());

			// onAnimationFinishCallBack is set by startAnimation before this animation starts, so
			// it is non-null here when startAnimation was used.
			onAnimationFinishCallBack.onAnimationEnd();
		}
	};

	/**
	 * Must run before startAnimation, which uses the three animations built here. init() calls it
	 * during onCreate.
	 */
	public void initAnimation() {
		animationSlideLeftAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_left);
		animationSlideLeftAnim.setAnimationListener(animationSlideLeftAnimListener);

		float toYdelta;
		long duration;

		// Extra-large screens move the name further up more slowly (1700 ms). Other screens take
		// 900 ms, and medium density uses a smaller offset than the rest.
		if(ResolutionUtils.isMetricsBiggerThenXLARGE(context.getResources())){
			toYdelta = ResolutionUtils.getPixels(-60.33, context.getResources());
			duration = 1700;
		}else{
			duration = 900;
			if(ResolutionUtils.isMetricsMEDIUM(context.getResources())){
				toYdelta = ResolutionUtils.getPixels(-38, context.getResources());
			}else{
				toYdelta = ResolutionUtils.getPixels(-69.3, context.getResources());
			}
		}

		// Only the Y axis moves, from 0 to toYdelta pixels, which is negative and so moves upward.
		// fillAfter keeps the name at its final position.
		TranslateAnimation trans = new TranslateAnimation(0.0f, 0.0f, 0.0f, toYdelta);
		trans.setDuration(duration);  // animation duration
		trans.setFillAfter(true);
		animationSlideSlowUpAnim = trans;
		// The end of this animation on the user name drives both dismissal and the caller's
		// callback. The logo animation has no listener.
		animationSlideSlowUpAnim.setAnimationListener(animationSlideUpAnimListener);

		animationSlideUpAnim = AnimationUtils.loadAnimation(context,
				R.anim.wellcome_slide_up);
	}

	/**
	 * Stores the callback, hides the loader, cancels and purges any timer and then clears it, and
	 * starts the name, logo and entry-date animations together.
	 */
	public void startAnimation(
			OnAnimationFinishCallBack onAnimationFinishCallBack) {
		// gone progress bar because we got the result and we can animate
		this.onAnimationFinishCallBack = onAnimationFinishCallBack;
		well_rlLoading.setVisibility(View.GONE);

		if (timer != null) {
			// cancel the timer
			timer.cancel();
			timer.purge();
			timer = null;
		}

		txtUserName.startAnimation(animationSlideSlowUpAnim);
		well_imgLogo.startAnimation(animationSlideUpAnim);
		wellRlEntryDate.startAnimation(animationSlideLeftAnim);
	}

	// call back interface for the animation
	public interface OnAnimationFinishCallBack {
		public void onAnimationEnd();
	}
}
