/*
 * Final confirmation step of the wizard: it shows thank-you and welcome texts from a
 * ShukHoonWidgetJoin result and, optionally, a how-to row that opens a full-screen guide dialog.
 * initFieldsData may be called before the layout is inflated. In that case it stores the data and
 * the flag, and onViewCreated applies them once the views exist. The image's spoken description
 * comes from the session's static accessibility strings.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetJoin;

public class CapitalMarketRegisterStep6 extends AbstractWizardStep {

    private FontableTextView cmr6_Title;
    private FontableTextView cmr6_sub_title;
    private FontableTextView cmr6_howToText;
    private RelativeLayout cmr6_howToLayout;

    /**
     * Data held back by an early initFieldsData call; a non-null value means onViewCreated still
     * has to apply it.
     */
    private ShukHoonWidgetJoin retrievedData = null;
    /**
     * Paired with retrievedData; it defaults to showing the how-to row.
     */
    private boolean retrievedShowHowTo = true;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup parent) {

        if (parent == null) {
            return null;
        }

        View rootView = inflater.inflate(
                R.layout.capital_market_register_step_6, parent, false);

        cmr6_Title = (FontableTextView) rootView.findViewById(R.id.cmr6_Title);
        cmr6_sub_title = (FontableTextView) rootView
                .findViewById(R.id.cmr6_sub_title);
        cmr6_howToText = (FontableTextView) rootView.findViewById(R.id.cmr6_howToText);
        cmr6_howToLayout = (RelativeLayout) rootView.findViewById(R.id.cmr6_howToLayout);
        // Gives the image a spoken description taken from the static accessibility strings.
        rootView.findViewById(R.id.cmr6_imgToda).setContentDescription(
                (UserSessionData.getInstance())
                        .getStaticDataObject()
                        .getAccessibilityData()
                        .getAccessibilityStrings()
                        .getThanksForChoosing());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Applies data that arrived before the views did.
            if (retrievedData!=null)
                initFieldsData(retrievedData, retrievedShowHowTo);
        }catch (OutOfMemoryError e){
            // Out-of-memory handling matches the other steps: flag the session, request a general
            // error and close the app through the navigator.
            LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError", e);
            ((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
            ((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
            ((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
            ((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }

    public void initFieldsData(ShukHoonWidgetJoin data, final boolean showHowTo) {
        // A null title means the views are not inflated yet, so the arguments are kept for
        // onViewCreated.
        if(cmr6_Title == null){
            retrievedData = data;
            retrievedShowHowTo = showHowTo;
        } else {
            cmr6_Title.setText(data.getThankYouText());
            cmr6_sub_title.setText(data.getWelcomeText());
            cmr6_howToText.setText(UserSessionData.getInstance().getPreLoginText("shuk-hoon-widget-how-to-add-title"));

            // When shown, the row opens a CapitalMarketHowTo dialog in the animated full-screen
            // style; otherwise it becomes INVISIBLE, which hides it but keeps its space in the
            // layout.
            if (showHowTo)
            {
                cmr6_howToLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CapitalMarketHowTo dialog = new CapitalMarketHowTo(getActivity(), R.style.full_screen_dialog_with_animation);
                        dialog.show();
                    }
                });
            }
            else
                cmr6_howToLayout.setVisibility(View.INVISIBLE);
        }
    }
}
