/*
 * Shows the first step of the check cancel wizard: the amount, beneficiary, phone, date, goal, SMS
 * text, FYI messages and check image, in either a portrait scroll view or a landscape layout. The
 * activity may deliver data before this fragment's view exists. In that case initFieldsData keeps
 * the data in retrievedData, and onViewCreated applies it once the views have been found.
 * initCheckImage, by contrast, writes to the image views directly.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelWizard;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancel;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.SingleCheckDetails;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

public class DigitalCheckCancelStep1 extends AbstractWizardStep {

    private ScrollView scrollView;
    /**
     * Holds data that arrived while singleCheckDetailsLayout was still null. onViewCreated replays
     * it.
     */
    private DigitalCheckCancel retrievedData = null;
    private SingleCheckDetails singleCheckDetailsLayout;
    private ImageView imgCheck;
    private FontableTextView txtSmsMessage;
    private View fyiLayout;
    private RelativeLayout layoutLand;
    private ImageView imgCheckLand;

    @Override
    public View onCreateViewInit(final LayoutInflater inflater, ViewGroup container) {
        View rootView = null;
        // With no container nothing is inflated and every view field stays null, so initFieldsData
        // keeps buffering.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.digital_check_cancel_step_1, container, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        singleCheckDetailsLayout = (SingleCheckDetails) rootView.findViewById(R.id.singleCheckDetailsLayout);
        imgCheck = (ImageView) rootView.findViewById(R.id.imgCheck);
        txtSmsMessage = (FontableTextView) rootView.findViewById(R.id.txtSmsMessage);
        fyiLayout = rootView.findViewById(R.id.fyiLayout);
        layoutLand = (RelativeLayout) rootView.findViewById(R.id.layoutLand);
        imgCheckLand = (ImageView) rootView.findViewById(R.id.imgCheckLand);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (retrievedData != null) {
                initFieldsData(retrievedData);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.e(this.getClass().getCanonicalName(), "OutOfMemoryError", e);
            UserSessionData.getInstance().setLoggedIn(false);
            UserSessionData.getInstance().setAfterLogin(true);
            UserSessionData.getInstance().setShowGeneralException(true);
            ((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the scroll view and shows the landscape layout; portrait does the
        // reverse.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            scrollView.setVisibility(View.GONE);
            layoutLand.setVisibility(View.VISIBLE);

        } else {
            scrollView.setVisibility(View.VISIBLE);
            layoutLand.setVisibility(View.GONE);
        }
    }

    public void initFieldsData(DigitalCheckCancel data) {
        // singleCheckDetailsLayout doubles as the flag that tells whether the view has been
        // created.
        if (singleCheckDetailsLayout == null) {
            retrievedData = data;
        } else {
            singleCheckDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
            singleCheckDetailsLayout.setBeneficiaryName(data.getBeneficiaryName());
            // Prefix and number are joined with a dash, so "050" and "1234567" become
            // "050-1234567". A null part prints as "null".
            singleCheckDetailsLayout.setNumber(String.format("%s-%s", data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
            // String.valueOf turns a null date into the text "null" rather than failing.
            singleCheckDetailsLayout.setDate(String.valueOf(data.getFirstChequePayoffDateFormatted()));
            singleCheckDetailsLayout.setGoal(data.getRequestSubjectDescription());
            // getSmsMessage and getDigitalCheckMetadata must return non-null values here, because
            // both are dereferenced directly.
            txtSmsMessage.setText(data.getSmsMessage().getMessageDescription());
            initFyi(fyiLayout, data.getDigitalCheckMetadata().getMetaDataMessages(), scrollView);
        }
    }

    public void initCheckImage(Bitmap image) {
        // Both orientation copies get the bitmap, so a rotation needs no reload. Both image views
        // must already exist.
        this.imgCheck.setImageBitmap(image);
        this.imgCheckLand.setImageBitmap(image);
    }

}
