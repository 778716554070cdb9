/*
 * Shows a small menu with a sign-up button, an update button and a close button over a bitmap
 * background. Each of the first two opens CashBackNewsletterActivity with the
 * "newsletterOperation" extra set to "join" or "update", and then finishes this screen after a
 * short delay. If decoding the background runs out of memory, the session is marked logged out and
 * the application is closed. onResume finishes the screen whenever the session is no longer logged
 * in.
 */
package com.valvinia.mobile.commonwizards.cashback.newsletter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

public class CashBackNewsletterSelectionActivity extends BranotecActivity {

    private final String			TAG					= "CashBackNewsletterSelectionActivity";
    private LinearLayout			CBNLM_layout;
    private FontableButton			CBNLM_btnSignup;
    private FontableButton			CBNLM_btnUpdate;
    private ImageButton				CBNLM_imgClose;

    /**
     * CashBackNewsletterStep1 compares the operation against the literal "update", so these values
     * must stay in step with that check.
     */
    private static final String	NEWSLETTER_OPERATION_JOIN		= "join";
    private static final String	NEWSLETTER_OPERATION_UPDATE	= "update";

    @Inject
    private Navigator				navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	LogUtils.v(TAG, "onCreateView");
	super.onCreate(savedInstanceState);
	navigator.addActivityToStack(this);
	setContentView(R.layout.cashback_newsletter_menu_layout);
	CBNLM_layout = (LinearLayout) findViewById(R.id.CBNLM_layout);
	CBNLM_btnSignup = (FontableButton) findViewById(R.id.CBNLM_btnSignUp);
	CBNLM_btnUpdate = (FontableButton) findViewById(R.id.CBNLM_btnUpdate);
	CBNLM_imgClose = (ImageButton) findViewById(R.id.CBNLM_imgClose);
	// Only the background decode is guarded, because an OutOfMemoryError here is caught rather
	// than left to crash the screen.
	try {
	    Drawable background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(),
		    R.drawable.blue_bg_small));
	    BitmapUtils.setBackground(CBNLM_layout, background);
	} catch (OutOfMemoryError e) {
	    LogUtils.e(TAG, "OutOfMemoryError", e);
	    // Clearing the logged-in flag also means the onResume check finishes this screen if it
	    // ever resumes after this path.
	    getUserSessionData().setLoggedIn(false);
	    getUserSessionData().setAfterLogin(true);
	    getUserSessionData().setShowGeneralException(true);
	    getNavigator().closeApplication(this, true, true);
	}
	CBNLM_btnSignup.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		LogUtils.v(TAG, "onClick CBNLM_btnDiposit");
		// The extra key "newsletterOperation" is the one the target activity reads to choose
		// between join and update.
		Intent i = new Intent(CashBackNewsletterSelectionActivity.this, CashBackNewsletterActivity.class);
		i.putExtra("newsletterOperation", NEWSLETTER_OPERATION_JOIN);
		startActivity(i);
		// The finish is delayed instead of immediate, so this screen is still behind the new one
		// while the slide-up transition runs.
		finishActivity();
		// Applies to the startActivity call just above: the new screen slides up while this one
		// fades.
		overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
	    }
	});
	CBNLM_btnUpdate.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		LogUtils.v(TAG, "onClick CBNLM_btnWithdrawl");
		Intent i = new Intent(CashBackNewsletterSelectionActivity.this, CashBackNewsletterActivity.class);
		i.putExtra("newsletterOperation", NEWSLETTER_OPERATION_UPDATE);
		startActivity(i);
		finishActivity();
		overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
	    }
	});
	CBNLM_imgClose.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		LogUtils.v(TAG, "onClick CBNLM_imgClose");
		finish();
	    }
	});
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Covers a session that was logged out while this screen was in the background, including the
	// out-of-memory path in onCreate.
	if (!getUserSessionData().isLoggedIn()) {
	    finish();
	}
    }

    private void finishActivity() {
	// The no-argument Handler binds to the calling thread's looper, which is the UI thread here,
	// so finish() runs on it.
	Handler finishActivityHandler = new Handler();
	// 0.4 * 1000 gives 400.0, so the screen closes 400 ms after the click.
	long delayTime = (Double.valueOf(0.4 * 1000)).longValue();
	Runnable finishActivityRunnable = new Runnable() {
	    public void run() {
		finish();
	    }
	};
	finishActivityHandler.postDelayed(finishActivityRunnable, delayTime);
    }
}
