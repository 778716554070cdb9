/*
 * Shows the one-click welcome screen. onCreate inflates the layout, looks up the text views and
 * gives the close icon its spoken label from the session's static accessibility strings. It then
 * wires the two clicks and fills every text from the session's one-click welcome strings. The
 * close icon only ends the screen. The start button opens OneClickMainActivity and passes along
 * the "Beneficiary" parcelable extra this screen was started with. Both exits finish this activity
 * and play the same fade-in and slide-down transition.
 */
package com.valvinia.mobile.commonwizards.oneclick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class OneClickWelcomeActivity extends BranotecActivity {

    private FontableTextView mOneClickRedButtonText;
    private FontableTextView mOneClickMarketingText;
    private FontableTextView mOneClickPaysText1;
    private FontableTextView mOneClickPaysText2;
    private FontableTextView mOneClickFastText1;
    private FontableTextView mOneClickFastText2;
    private FontableTextView mOneClickSafeText1;
    private FontableTextView mOneClickSafeText2;
    private FontableTextView mOneClickTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call below, otherwise none of the
        // lookups finds its view.
        setContentView(R.layout.one_click_welcome_screen);
        mOneClickRedButtonText = (FontableTextView) findViewById(R.id.one_click_red_button_text);
        mOneClickMarketingText = (FontableTextView) findViewById(R.id.one_click_marketing_text);
        mOneClickPaysText1 = (FontableTextView) findViewById(R.id.one_click_pays_text1);
        mOneClickPaysText2 = (FontableTextView) findViewById(R.id.one_click_pays_text2);
        mOneClickFastText1 = (FontableTextView) findViewById(R.id.one_click_fast_text1);
        mOneClickFastText2 = (FontableTextView) findViewById(R.id.one_click_fast_text2);
        mOneClickSafeText1 = (FontableTextView) findViewById(R.id.one_click_safe_text1);
        mOneClickSafeText2 = (FontableTextView) findViewById(R.id.one_click_safe_text2);

        mOneClickTitleText = (FontableTextView) findViewById(R.id.one_click_title);
        View close = findViewById(R.id.one_click_exit_icon);
        // The close icon's content description comes from the session's static data, so screen
        // readers announce it in the session's wording.
        close.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        // initTexts runs after all text views are looked up above, because it calls setText on
        // each of them.
        initListeners();
        initTexts();
    }

    /**
     * Every label is read from the same one-click welcome object in the user session data: the
     * title, three heading and description pairs, the middle title and the start button text.
     */
    private void initTexts() {
        mOneClickTitleText.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeTitle());

        mOneClickSafeText1.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeSafe());
        mOneClickSafeText2.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeSafeDesc());

        mOneClickFastText1.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeFast());
        mOneClickFastText2.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeFastDesc());

        mOneClickPaysText1.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeProfitable());
        mOneClickPaysText2.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeProfitableDesc());

        mOneClickMarketingText.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeMidTitle());

        mOneClickRedButtonText.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWelcome().getWelcomeStartButton());
    }

    private void initListeners() {

        findViewById(R.id.one_click_exit_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition right after finish() replaces the default exit
                // animation with a fade-in and slide-down.
                finish();
                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }
        });

        findViewById(R.id.one_click_redbutton_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OneClickWelcomeActivity.this, OneClickMainActivity.class);
                // Forwards whatever beneficiary this screen received. If the incoming intent has
                // no such extra, getParcelableExtra gives null and the main screen receives a null
                // extra under the same key.
                i.putExtra("Beneficiary", (Parcelable) getIntent().getParcelableExtra("Beneficiary"));
                startActivity(i);
                // Finishing after startActivity takes the welcome screen off the back stack, so
                // pressing back from the main screen does not return here.
                finish();
                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }
        });
    }
}
