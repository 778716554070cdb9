/*
 * Runs a full-screen overlay that explains the current-account dashboard through a timed sequence
 * of animated hints, and lets the user close it or open TipsActivity. onCreate finds the views,
 * sets the background and starts the sequence with step at 1. Every fade or arrow animation it
 * starts reports to the shared animationListener, whose onAnimationEnd increments step and calls
 * initAnimation again, so each stage begins only when the previous one ends. The views must be
 * looked up before the first initAnimation call, because each case starts animations on them.
 */
package com.valvinia.commonbankappservices.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class CurDashboardExplenationDialog extends Dialog implements View.OnClickListener {

    private ImageView exp_cur_click_circle;
    private ImageView exp_cur_click_hand;
    private FontableTextView exp_cur_click_txt;
    private ImageView exp_curr_up_arrow;
    private ImageView exp_curr_up_hand;
    private FontableTextView exp_cur_up_txt;
    /**
     * Kept so the OutOfMemoryError path can cast it to BranotecActivity; if the dialog was built
     * with any other Context, those casts throw ClassCastException when that path runs.
     */
    private Context context;
    private Animation arrowAnimation1;
    private Animation fadeIn;
    private RelativeLayout expCurLayout;

    /**
     * Only onAnimationEnd advances it; case 5 starts no animation, so step stops at 5 and the
     * chain ends.
     */
    private int step = 1;// the current step in the animation process

    public CurDashboardExplenationDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankAccessabilityManager.getInstance()
                .sendAnnouncement(
                        getContext(),
                        UserSessionData.getInstance().getStaticDataObject()
                                .getAccessibilityData()
                                .getAccessibilityStrings().getExplanationDialog());
        // Stretches the dialog window to the full screen width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.exp_current_dashboard);
        Drawable bckGround = null;
        expCurLayout = (RelativeLayout) findViewById(R.id.expCurLayout);
        exp_cur_click_hand = (ImageView) findViewById(R.id.exp_cur_click_hand);
        exp_cur_click_circle = (ImageView) findViewById(R.id.exp_cur_click_circle);
        exp_cur_click_txt = (FontableTextView) findViewById(R.id.exp_cur_click_txt);
        exp_cur_up_txt = (FontableTextView) findViewById(R.id.exp_cur_up_txt);
        exp_curr_up_arrow = (ImageView) findViewById(R.id.exp_curr_up_arrow);
        exp_curr_up_hand = (ImageView) findViewById(R.id.exp_curr_up_hand);
        try {
            // Uses the plain exp_black_bg drawable when BitmapUtils.hasLowMemory returns true, and
            // otherwise decodes the larger dashboard illustration as a bitmap; either result
            // becomes the layout background.
            if (BitmapUtils.hasLowMemory(ResolutionUtils
                    .isMetricsMEDIUM(context.getResources()))) {
                bckGround = context.getResources().getDrawable(
                        R.drawable.exp_black_bg);
            } else {
                bckGround = new BitmapDrawable(context.getResources(),
                        BitmapUtils.decodeBitmapFromResource(
                                context.getResources(),
                                R.drawable.exp_curren_dashboard_backg));
            }
            BitmapUtils.setBackground(expCurLayout, bckGround);

        } catch (OutOfMemoryError e) {
            // On running out of memory while building the background, sets the session to not
            // logged in, after login and show general exception, then asks the navigator to close
            // the app; TipsActivity checks the first two flags in onCreate and exits when it finds
            // that pair.
            LogUtils.e("CurDashboardExplenationDialog", "OutOfMemoryError", e);
            ((BranotecActivity) context)
                    .getUserSessionData().setLoggedIn(false);
            ((BranotecActivity) context)
                    .getUserSessionData().setAfterLogin(true);
            ((BranotecActivity) context)
                    .getUserSessionData()
                    .setShowGeneralException(true);
            ((BranotecActivity) context)
                    .getNavigator().closeApplication(
                            (BranotecActivity) context, true, true);
        }
        ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_cur_ImgClose);
        exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getClose());
        exp_wnd_ImgClose.setOnClickListener(this);
        FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_cur_more_details_btn);
        exp_mire_details_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the tips pager and dismisses this overlay so it is not left on top.
                Intent i = new Intent(context, TipsActivity.class);
                context.startActivity(i);
                dismiss();

            }
        });
        // Moves the arrow only vertically, from its place to the offset ResolutionUtils.getPixels
        // derives from -135.0, so it slides upward; fill-after holds it at the end point after the
        // 600 ms run.
        arrowAnimation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                ResolutionUtils.getPixels(-135.0, context.getResources()));
        arrowAnimation1.setDuration(600);
        arrowAnimation1.setFillAfter(true);
        // Its end moves step from 3 to 4. The listener field is already set here because field
        // initializers run before the constructor body.
        arrowAnimation1.setAnimationListener(animationListener);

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

    private void initAnimation() {
        // Reloaded on each call so every stage starts a fresh Animation carrying the shared
        // listener.
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
        fadeIn.setAnimationListener(animationListener);

        switch (step) {

            case 1:
                exp_cur_click_circle.startAnimation(fadeIn);
                break;

            case 2:
                // Marks the circle VISIBLE once its fade has ended, then starts the hand and text
                // on one shared fade so they appear together.
                exp_cur_click_circle.setVisibility(View.VISIBLE);
                exp_cur_click_hand.startAnimation(fadeIn);
                exp_cur_click_txt.startAnimation(fadeIn);
                break;

            case 3:

                // Fixes the hand and text as VISIBLE and slides the arrow; the arrow's end leads
                // to step 4.
                exp_cur_click_hand.setVisibility(View.VISIBLE);
                exp_cur_click_txt.setVisibility(View.VISIBLE);

                exp_curr_up_arrow.startAnimation(arrowAnimation1);
                break;

            case 4:
                exp_curr_up_hand.startAnimation(fadeIn);
                exp_cur_up_txt.startAnimation(fadeIn);
                break;
            case 5:
                // The last stage only sets visibility and starts nothing, so no further
                // onAnimationEnd arrives.
                exp_curr_up_hand.setVisibility(View.VISIBLE);
                exp_cur_up_txt.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
