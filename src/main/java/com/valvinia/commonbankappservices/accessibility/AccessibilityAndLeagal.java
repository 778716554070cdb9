/*
 * Shows a screen with a close button and two buttons that open the legal screen and the
 * accessibility terms screen, over a full-screen bitmap background. onCreate sets the layout
 * first, because every later step looks up views from it, then wires the three click listeners and
 * applies the background.
 */
package com.valvinia.commonbankappservices.accessibility;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.AccTermsActivity;
import com.valvinia.mobile.ui.common.activities.LegalActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.utils.BitmapUtils;

public class AccessibilityAndLeagal extends BranotecActivity{

    private LinearLayout mTermsContainer;
    private ImageButton mCloseButton;
    private FontableButton mTermsButton;
    private FontableButton mAccessibilityButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leagal_and_accessibility_layout);

        // Closing only finishes this activity, so the user goes back to the previous screen in the
        // back stack.
        mCloseButton = (ImageButton) findViewById(R.id.terms_imgClose);
        mCloseButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTermsContainer = (LinearLayout) findViewById(R.id.terms_full_layout);
        // The bitmap is decoded through BitmapUtils and wrapped in a BitmapDrawable built with
        // this activity's Resources, so the drawable gets the screen's density rather than the
        // default one.
        Drawable background = new BitmapDrawable(getResources(),
                BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
        BitmapUtils.setBackground(mTermsContainer, background);

        mTermsButton = (FontableButton) findViewById(R.id.terms_btn);
        mTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the target class here; startActivity is
                // called on this activity, so the new screen joins the current task and no
                // new-task flag is needed.
                Intent intent = new Intent(getApplicationContext(), LegalActivity.class);
                startActivity(intent);
            }
        });

        mAccessibilityButton = (FontableButton) findViewById(R.id.accesesability_btn);
        mAccessibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same launch pattern as the terms button, but opens AccTermsActivity.
                Intent intent = new Intent(getApplicationContext(), AccTermsActivity.class);
                startActivity(intent);
            }
        });
    }
}
