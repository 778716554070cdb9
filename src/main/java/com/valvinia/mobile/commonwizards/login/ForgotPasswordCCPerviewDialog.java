/*
 * A full-screen dialog whose background view fades in over 1100 ms each time its window gains
 * focus, and fades out over 600 ms when the close image is tapped. The fade-out dismisses the
 * dialog 250 ms after it starts, so the dialog is gone before that 600 ms fade completes. When the
 * credit-card flag is set, onCreate also puts a card drawable behind the check-circle image. The
 * constructor builds the animations, onCreate finds the views, and the focus and click callbacks
 * then share both.
 */
package com.valvinia.mobile.commonwizards.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

public class ForgotPasswordCCPerviewDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Used for resources and for the error path in onCreate, which casts it to BranotecActivity.
	 * The dialog must therefore be built with such an activity as its context.
	 */
	private Context context;
	private ImageView fpcce_ImgClose;
	private View fpcce_OpenBgView;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	/**
	 * Read only in onCreate, so setCreditCard changes the dialog only if it is called before the
	 * dialog is first shown.
	 */
	private boolean creditCard = false;
	private ImageView fpcce_imgCheckCircle;

	public ForgotPasswordCCPerviewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// Each animation is built once here and reused on every focus change or tap. fillAfter
		// keeps the final alpha, so the view stays fully shown or fully hidden after each run.
		fadeIn = new AlphaAnimation((float) 0.0, (float) 1.0);
		fadeIn.setDuration(1100);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the fade the view is marked visible, so its visibility matches its full
				// alpha.
				fpcce_OpenBgView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

		fadeOut = new AlphaAnimation((float) 1.0, (float) 0.0);
		fadeOut.setDuration(600);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				fpcce_OpenBgView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Posting on the view runs the dismiss on its handler; at 250 ms into the 600 ms
				// fade the dialog closes.
				fpcce_OpenBgView.postDelayed(new Runnable() {

					@Override
					public void run() {
						ForgotPasswordCCPerviewDialog.this.dismiss();
					}
				}, 250);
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
		// Any failure while building the layout, including out-of-memory while loading the
		// drawable, marks the session as logged out and flags a general exception. It then closes
		// the whole application through the owning BranotecActivity.
		try {
			super.onCreate(savedInstanceState);
			// Makes the dialog window fill the screen in both directions, whatever size the theme
			// would give it.
			this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setContentView(R.layout.forgot_password_credit_perview_dialog);

			fpcce_ImgClose = (ImageView) findViewById(R.id.fpcce_imgClose);
			fpcce_OpenBgView = findViewById(R.id.fpcce_openBgView); 

			// The check-circle view is looked up only in this case, so the field stays null when
			// the flag is false.
			if (creditCard) {
				fpcce_imgCheckCircle = (ImageView) findViewById(R.id.fpcce_imgCheckCircle);
				BitmapUtils.setBackground(fpcce_imgCheckCircle, context.getResources().getDrawable(R.drawable.iphone_card));
			}
			fpcce_ImgClose.setOnClickListener(this);
		} catch (OutOfMemoryError e) {
			LogUtils.e("OrderCheckDetailsDialog", "OutOfMemoryError", e);

			((BranotecActivity) context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) context).getNavigator().closeApplication((BranotecActivity) context, true, true);
		} catch (Exception e) {
			LogUtils.e("OrderCheckDetailsDialog", "Exception", e);

			((BranotecActivity) context).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) context).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) context).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) context).getNavigator().closeApplication((BranotecActivity) context, true, true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain, so the fade-in restarts whenever the dialog regains
		// focus. The null check covers an onCreate that failed before the view was found.
		if (hasFocus && fpcce_OpenBgView != null) {
			fpcce_OpenBgView.startAnimation(fadeIn);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close image has this listener, so every tap it receives starts the fade-out,
		// and the dismiss comes from that animation's start callback.
		fpcce_OpenBgView.startAnimation(fadeOut);
	}
}
