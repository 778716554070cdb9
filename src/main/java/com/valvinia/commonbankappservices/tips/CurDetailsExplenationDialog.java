/*
 * Shows a full-screen overlay that explains the current-account details screen: an arrow slides
 * down, then a hand and a caption fade in, with buttons to close the overlay or open TipsActivity.
 * onCreate finds the views and starts the chain with step at 1. The shared animationListener
 * increments step and calls initAnimation at the end of each animation, so each stage waits for
 * the one before it. Step 3 starts no animation, which ends the chain.
 */
package com.valvinia.commonbankappservices.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class CurDetailsExplenationDialog extends Dialog implements View.OnClickListener {

    private ImageView exp_cur_down_hand;
    private FontableTextView exp_curr_down_txt;
    private ImageView exp_curd_down_arrow;
    private Context context;
    private Animation arrowAnimation1;
    private Animation fadeIn;

    /**
     * Only onAnimationEnd advances it; it runs from 1 to 3 and stays at 3.
     */
    private int step = 1;// the current step in the animation process


    public CurDetailsExplenationDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Announces the explanation-dialog text through the accessibility manager as soon as the
        // dialog is created.
        BankAccessabilityManager.getInstance()
                .sendAnnouncement(
                        getContext(),
                        UserSessionData.getInstance().getStaticDataObject()
                                .getAccessibilityData()
                                .getAccessibilityStrings().getExplanationDialog());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.exp_current_details);

        exp_curd_down_arrow = (ImageView) findViewById(R.id.exp_curd_down_arrow);
        exp_cur_down_hand = (ImageView) findViewById(R.id.exp_cur_down_hand);
        exp_curr_down_txt = (FontableTextView) findViewById(R.id.exp_curr_down_txt);

        ImageButton exp_wnd_ImgClose = (ImageButton) findViewById(R.id.exp_curd_ImgClose);
        exp_wnd_ImgClose.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getClose());
        exp_wnd_ImgClose.setOnClickListener(this);
        FontableButton exp_mire_details_btn = (FontableButton) findViewById(R.id.exp_curd_more_details_btn);
        exp_mire_details_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the tips pager, then dismisses this overlay.
                Intent i = new Intent(context, TipsActivity.class);
                context.startActivity(i);
                dismiss();

            }
        });

        // Moves the arrow only vertically, to the offset ResolutionUtils.getPixels derives from
        // 115.33; a positive Y delta moves it downward, and fill-after holds it there after 600
        // ms.
        arrowAnimation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                ResolutionUtils.getPixels(115.33,
                        context.getResources()));
        arrowAnimation1.setDuration(600);
        arrowAnimation1.setFillAfter(true);
        // Its end moves step from 1 to 2, which starts the hand and caption fade.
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
        // A fresh fade on each call, carrying the shared listener, so its end moves the chain on.
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.exp_fade_in);
        fadeIn.setAnimationListener(animationListener);

        switch (step) {

            case 1:
                exp_curd_down_arrow.startAnimation(arrowAnimation1);

                break;

            case 2:
                // The hand and caption share one fade so they appear together.
                exp_cur_down_hand.startAnimation(fadeIn);
                exp_curr_down_txt.startAnimation(fadeIn);
                break;

            case 3:
                // Marks both VISIBLE after their fade and starts nothing further, which ends the
                // sequence.
                exp_cur_down_hand.setVisibility(View.VISIBLE);
                exp_curr_down_txt.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
