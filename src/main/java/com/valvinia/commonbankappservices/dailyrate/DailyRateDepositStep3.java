/*
 * Shows the third step of a daily-rate deposit wizard. onCreateViewInit inflates the layout and
 * caches its text views, and initFieldsData then fills them from a PeriDepositStep3. Unlike
 * DailyRateDepositStep2, this step sets the visibility of each optional value and its label
 * directly and at once, with no posting, no visibility-hint check and no exception handling.
 * initFieldsData depends on onCreateViewInit having returned a view first, because it writes to
 * the cached fields without null checks.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.deposits.DepositInterestDataList;
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep3;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DailyRateDepositStep3 extends AbstractWizardStep {

    /**
     * Containers handed to initCommissionLeadership and initFyi at the end of initFieldsData, each
     * together with DRDS3_ScrollView.
     */
    private View DRDS3_rlCommLayout;
    private View DRDS3_fyiLayout;
    private ScrollView DRDS3_ScrollView;

    private AutoResizeTextView DRDS3_txtAmountForDeposit;
    private FontableTextView DRDS3_txtIntrestBaseLable;
    private FontableTextView DRDS3_txtIntrestBase;

    private FontableTextView DRDS3_txtAccountNumber;
    private FontableTextView DRDS3_txtPaymentDate;
    private FontableTextView DRDS3_txtCarryOnBusinessDay;
    private FontableTextView DRDS3_txtNominalAnnualImterest;

    private FontableTextView DRDS3_txtCoordinatedAnnualImterestLabel;
    private FontableTextView DRDS3_txtCoordinatedAnnualImterest;

    private FontableTextView DRDS3_txtNominalAnnualImterestLabel;
    private FontableTextView DRDS3_txtAccountNumberSubmittedIn;

    private FontableTextView DRDS3_txtPaymentDateLable;

    private FontableTextView DRDS3_txtMirvahPrecLable;
    private FontableTextView DRDS3_txtMirvahPrec;

    private FontableTextView DRDS3_txtChangeIntrestLable;
    private FontableTextView DRDS3_txtChangeIntrest;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        if (container == null)
            return null;
        View myFragmentView = inflater.inflate(R.layout.daily_rate_diposit_step_3, container, false);

        DRDS3_rlCommLayout = myFragmentView.findViewById(R.id.DRDS3_rlCommLayout);

        // Each cast assumes the layout declares that id with that widget type; a mismatch throws
        // ClassCastException during inflation setup.
        DRDS3_txtAmountForDeposit = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS3_txtAmountForDeposit);
        DRDS3_txtAccountNumber = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtAccountNumber);
        DRDS3_txtAccountNumberSubmittedIn = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtAccountNumberSubmittedIn);
        DRDS3_txtCarryOnBusinessDay = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtCarryOnBusinessDay);
        DRDS3_txtNominalAnnualImterest = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtNominalAnnualImterest);
        DRDS3_txtCoordinatedAnnualImterest = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtCoordinatedAnnualImterest);
        DRDS3_txtNominalAnnualImterestLabel = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtNominalAnnualImterestLabel);
        DRDS3_txtCoordinatedAnnualImterestLabel = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtCoordinatedAnnualImterestLabel);

        DRDS3_txtPaymentDate = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtPaymentDate);
        DRDS3_txtIntrestBase = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtIntrestBase);
        DRDS3_txtMirvahPrec = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtMirvahPrec);
        // The field and its label below are bound to the DRDS3_txtIntrestBaseRate ids and later
        // receive getBaseInterestRate.
        DRDS3_txtChangeIntrest = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtIntrestBaseRate);
        //lables
        DRDS3_txtChangeIntrestLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtIntrestBaseRateLable);
        DRDS3_txtPaymentDateLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtPaymentDateLable);
        DRDS3_txtIntrestBaseLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtIntrestBaseLable);
        DRDS3_txtMirvahPrecLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS3_txtMirvahPrecLable);

        DRDS3_fyiLayout = myFragmentView.findViewById(R.id.DRDS3_fyiLayout);

        DRDS3_ScrollView = ((ScrollView) myFragmentView.findViewById(R.id.DRDS3_ScrollView));
        // The image with the DRWS3_imgToda id takes its spoken description from the session's
        // static accessibility strings, so that session data must already be loaded here.
        myFragmentView.findViewById(R.id.DRWS3_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

        return myFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
    }


    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        // Returns true with no checks; this step validates nothing of its own.
        return true;
    }

    public void initFieldsData(PeriDepositStep3 data) {
        log("initFieldsData");
        DRDS3_txtAmountForDeposit.setText(data.getFormattedDepositingAmount());
        // The validity date comes from getFormattedValidityDateForDeposit, a different getter from
        // the one DailyRateDepositStep2 uses for the same view.
        DRDS3_txtCarryOnBusinessDay.setText(data.getFormattedValidityDateForDeposit());
        DRDS3_txtAccountNumber.setText(getUserSessionData().getSelectedAccountNumber());
        // The result is one line: the localized received-at string, a space, the formatted
        // validity time, a space, then the formatted validity date.
        DRDS3_txtAccountNumberSubmittedIn.setText(getResources().getString(R.string.wzd_received_at)+" "+
                data.getFormattedValidityTime() + " " + data.getFormattedValidityDate());

        // get(0) is called with no size or null check and no try block. If the list has no first
        // entry, the exception leaves initFieldsData here, after the amount and account lines are
        // set but before any optional row, FYI or disclosure setup.
        DepositInterestDataList.Attributes attr = data.getDepositInterestDataList().get(0).getMetadata().getAttributes();

        // A row is shown only when its value is non-empty and its attribute flag returns false.
        // The stated and adjusted rates use separate views, so hiding one never hides the other.
        if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getStatedAnnualInterestRate()) && !attr.showStatedAnnualInterestRate()) {
            DRDS3_txtNominalAnnualImterest.setText(data.getDepositInterestDataList().get(0).getStatedAnnualInterestRate());
            DRDS3_txtNominalAnnualImterest.setVisibility(View.VISIBLE);
            DRDS3_txtNominalAnnualImterestLabel.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtNominalAnnualImterest.setVisibility(View.GONE);
            DRDS3_txtNominalAnnualImterestLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getAdjustedInterest()) && !attr.showAdjustedInterest()) {
            DRDS3_txtCoordinatedAnnualImterest.setText(data.getDepositInterestDataList().get(0).getAdjustedInterest());
            DRDS3_txtCoordinatedAnnualImterest.setVisibility(View.VISIBLE);
            DRDS3_txtCoordinatedAnnualImterestLabel.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtCoordinatedAnnualImterest.setVisibility(View.GONE);
            DRDS3_txtCoordinatedAnnualImterestLabel.setVisibility(View.GONE);
        }

        // The payment date is also hidden when it equals the string 0. For example, a value of 0
        // hides both the date and its label, while DailyRateDepositStep2 only checks for empty.
        if (!TextUtils.isEmpty(data.getFormattedPaymentDate()) && !"0".equals(data.getFormattedPaymentDate())) {
            DRDS3_txtPaymentDate.setText(data.getFormattedPaymentDate());
            DRDS3_txtPaymentDate.setVisibility(View.VISIBLE);
            DRDS3_txtPaymentDateLable.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtPaymentDate.setVisibility(View.GONE);
            DRDS3_txtPaymentDateLable.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getInterestBaseDescription()) && !attr.showInterestBaseDescription()) {
            DRDS3_txtIntrestBase.setText(data.getDepositInterestDataList().get(0).getInterestBaseDescription());
            DRDS3_txtIntrestBase.setVisibility(View.VISIBLE);
            DRDS3_txtIntrestBaseLable.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtIntrestBase.setVisibility(View.GONE);
            DRDS3_txtIntrestBaseLable.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getSpreadPercent()) && !attr.showSpreadPercent()) {
            DRDS3_txtMirvahPrec.setText(data.getDepositInterestDataList().get(0).getSpreadPercent());
            DRDS3_txtMirvahPrec.setVisibility(View.VISIBLE);
            DRDS3_txtMirvahPrecLable.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtMirvahPrec.setVisibility(View.GONE);
            DRDS3_txtMirvahPrecLable.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getBaseInterestRate()) && !attr.showBaseInterestRate()) {
            DRDS3_txtChangeIntrest.setText(data.getDepositInterestDataList().get(0).getBaseInterestRate());
            DRDS3_txtChangeIntrest.setVisibility(View.VISIBLE);
            DRDS3_txtChangeIntrestLable.setVisibility(View.VISIBLE);
        } else {
            DRDS3_txtChangeIntrest.setVisibility(View.GONE);
            DRDS3_txtChangeIntrestLable.setVisibility(View.GONE);
        }
        // These run last, only after every optional row has been set.
        initFyi(DRDS3_fyiLayout, data.getConcatenatedMessages(), DRDS3_ScrollView);
        initCommissionLeadership(DRDS3_rlCommLayout, data.getFullDisclosureData(), DRDS3_ScrollView);
    }

}
