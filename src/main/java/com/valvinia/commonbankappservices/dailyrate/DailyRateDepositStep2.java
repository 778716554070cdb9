/*
 * Shows the second step of a daily-rate deposit wizard. onCreateViewInit inflates the layout and
 * caches its views, and initFieldsData then fills them from a PeriDepositStep2 and decides which
 * optional interest rows appear. Amounts, dates and the account number are written straight into
 * the cached views. Interest rows are shown or hidden through setLayoutVisibility, which defers
 * each change to the root view's message queue. initFieldsData depends on onCreateViewInit having
 * returned a view first, because it writes to the cached fields without null checks.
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
import com.valvinia.mobile.bl.entities.deposits.PeriDepositStep2;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DailyRateDepositStep2 extends AbstractWizardStep {

    /**
     * Containers handed to initCommissionLeadership and initFyi in initFieldsData, each together
     * with DRDS2_ScrollView.
     */
    private View DRDS2_commLayout;
    private View DRDS2_fyiLayout;
    private ScrollView DRDS2_ScrollView;

    private AutoResizeTextView DRDS2_txtAmountForDeposit;
    private FontableTextView DRDS2_txtCarryOnBusinessDayLable;
    private FontableTextView DRDS2_txtIntrestBaseLable;
    private FontableTextView DRDS2_txtIntrestBase;
    private FontableTextView DRDS2_txtPaymentDate;
    private FontableTextView DRDS2_txtCarryOnBusinessDay;
    private AutoResizeTextView DRDS2_txtNominalAnnualInterest;
    private AutoResizeTextView DRDS2_txtBalanceCurrent;
    private FontableTextView DRDS2_txtCoordinatedAnnualInterestLabel;
    private AutoResizeTextView DRDS2_txtCoordinatedAnnualInterest;
    private AutoResizeTextView DRDS2_txtBalanceDayilyRate;

    private FontableTextView DRDS2_txtNominalAnnualInterestLabel;
    private AutoResizeTextView DRDS2_txtAccount;

    private FontableTextView DRDS2_txtPaymentDateLable;

    private FontableTextView DRDS2_txtMirvahPrecLable;
    private FontableTextView DRDS2_txtMirvahPrec;

    private FontableTextView DRDS2_txtIntrestBaseRateLable;
    private FontableTextView DRDS2_txtIntrestBaseRate;

    private boolean isFirstTime;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // With no container nothing is inflated and every cached field stays null, so
        // initFieldsData must not be called after this path.
        if (container == null)
            return null;
        // attachToRoot is false, so the inflated tree is returned unattached and the caller
        // decides where it is added.
        View myFragmentView = inflater.inflate(R.layout.daily_rate_diposit_step_2, container, false);

        DRDS2_commLayout = myFragmentView.findViewById(R.id.DRDS2_rlCommLayout);
        //init data
        DRDS2_txtAmountForDeposit = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtAmountForDeposit);
        DRDS2_txtBalanceDayilyRate = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtBalanceDayilyRate);
        DRDS2_txtBalanceCurrent = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtBalanceCurrent);
        DRDS2_txtAccount = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtAccount);
        DRDS2_txtCarryOnBusinessDay = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtCarryOnBusinessDay);
        DRDS2_txtNominalAnnualInterest = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtNominalAnnualInterest);
        DRDS2_txtCoordinatedAnnualInterest = (AutoResizeTextView) myFragmentView.findViewById(R.id.DRDS2_txtCoordinatedAnnualInterest);
        DRDS2_txtCoordinatedAnnualInterestLabel = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtCoordinatedAnnualInterestLabel);
        DRDS2_txtNominalAnnualInterestLabel = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtNominalAnnualInterestLabel);
        DRDS2_txtPaymentDate = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtPaymentDate);
        DRDS2_txtIntrestBase = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtIntrestBase);
        DRDS2_txtMirvahPrec = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtMirvahPrec);
        DRDS2_txtIntrestBaseRate = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtIntrestBaseRate);
        //lables
        DRDS2_txtPaymentDateLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtPaymentDateLable);
        DRDS2_txtIntrestBaseLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtIntrestBaseLable);
        DRDS2_txtMirvahPrecLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtMirvahPrecLable);
        DRDS2_txtIntrestBaseRateLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtIntrestBaseRateLable);
        DRDS2_txtCarryOnBusinessDayLable = (FontableTextView) myFragmentView.findViewById(R.id.DRDS2_txtCarryOnBusinessDayLable);

        DRDS2_fyiLayout = myFragmentView.findViewById(R.id.DRDS2_fyiLayout);

        DRDS2_ScrollView = (ScrollView) myFragmentView.findViewById(R.id.DRDS2_ScrollView);
        isFirstTime = true;

        // Reads the spoken description for the asterisk from the session's static accessibility
        // strings, so that session data must already be loaded when the view is created.
        myFragmentView.findViewById(R.id.DRDS2_asterisk).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAsterisk());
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

    public void initFieldsData(PeriDepositStep2 data) {
        log("initFieldsData");
        DRDS2_txtAmountForDeposit.setText(data.getFormattedDepositingAmount());
        DRDS2_txtCarryOnBusinessDay.setText(data.getFormattedValidityDateForMobile());
        DRDS2_txtBalanceDayilyRate.setText(data.getFormattedDailyInterestDepositRevaluedAmount());
        DRDS2_txtBalanceCurrent.setText(data.getCurrentBalance());
        DRDS2_txtAccount.setText(getUserSessionData().getSelectedAccountNumber());

        // Every read of the first interest entry sits inside this try. If get(0) or getMetadata()
        // throws, the catch prints the stack trace and skips all remaining rows, including the
        // payment date, which keep whatever state they had.
        try {

            // Only the first interest entry is read. Each optional row below is shown only when
            // its value is non-empty and the matching attribute flag returns false.
            DepositInterestDataList.Attributes attr = data.getDepositInterestDataList().get(0).getMetadata().getAttributes();

            if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getStatedAnnualInterestRate()) && !attr.showStatedAnnualInterestRate()) {
                DRDS2_txtNominalAnnualInterest.setText(data.getDepositInterestDataList().get(0).getStatedAnnualInterestRate());
                setLayoutVisibility(View.VISIBLE, R.id.DRDS2_intrestLayout);
            } else {
                setLayoutVisibility(View.GONE, R.id.DRDS2_intrestLayout);
            }

            // This block targets the same DRDS2_intrestLayout as the stated-rate block above.
            // Posted runnables run in the order they were posted, so this decision is applied last.
            // It hides the shared row only when the stated rate is not shown either.
            if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getAdjustedInterest()) && !attr.showAdjustedInterest()) {
                DRDS2_txtCoordinatedAnnualInterest.setText(data.getDepositInterestDataList().get(0).getAdjustedInterest());
                setLayoutVisibility(View.VISIBLE, R.id.DRDS2_intrestLayout);
            } else if (TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getStatedAnnualInterestRate()) || attr.showStatedAnnualInterestRate()) {
                setLayoutVisibility(View.GONE, R.id.DRDS2_intrestLayout);
            }

            // The remaining rows each have their own container id, so their show and hide posts do
            // not affect one another.
            if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getInterestBaseDescription()) && !attr.showInterestBaseDescription()) {
                DRDS2_txtIntrestBase.setText(data.getDepositInterestDataList().get(0).getInterestBaseDescription());
                setLayoutVisibility(View.VISIBLE, R.id.DRDS2_txtIntrestBaseRL);
            } else {
                setLayoutVisibility(View.GONE, R.id.DRDS2_txtIntrestBaseRL);
            }

            if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getSpreadPercent()) && !attr.showSpreadPercent()) {
                DRDS2_txtMirvahPrec.setText(data.getDepositInterestDataList().get(0).getSpreadPercent());
                setLayoutVisibility(View.VISIBLE, R.id.DRDS2_txtMirvahPrecRL);
            } else {
                setLayoutVisibility(View.GONE, R.id.DRDS2_txtMirvahPrecRL);
            }

            if (!TextUtils.isEmpty(data.getDepositInterestDataList().get(0).getBaseInterestRate()) && !attr.showBaseInterestRate()) {
                DRDS2_txtIntrestBaseRate.setText(data.getDepositInterestDataList().get(0).getBaseInterestRate());
                setLayoutVisibility(View.VISIBLE, R.id.DRDS2_txtIntrestBaseRateRL);
            } else {
                setLayoutVisibility(View.GONE, R.id.DRDS2_txtIntrestBaseRateRL);
            }

            // The payment date is toggled directly on its value and label views, not through
            // setLayoutVisibility, so the change is immediate and does not depend on
            // getUserVisibleHint.
            if (!TextUtils.isEmpty(data.getFormattedPaymentDateForMobile())) {
                DRDS2_txtPaymentDate.setText(data.getFormattedPaymentDateForMobile());
                DRDS2_txtPaymentDate.setVisibility(View.VISIBLE);
                DRDS2_txtPaymentDateLable.setVisibility(View.VISIBLE);
            } else {
                DRDS2_txtPaymentDate.setVisibility(View.GONE);
                DRDS2_txtPaymentDateLable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These calls are outside the try, so the FYI messages and disclosure section are set up
        // even when the interest list could not be read.
        initFyi(DRDS2_fyiLayout, data.getConcatenatedMessages(), DRDS2_ScrollView);
        initCommissionLeadership(DRDS2_commLayout, data.getFullDisclosureData(), DRDS2_ScrollView);

    }

    /**
     * Posts the visibility change for the child with layoutID to the root view's queue, so the
     * changes are applied later in posting order. It does nothing when there is no view or
     * getUserVisibleHint is false; that row then keeps its current visibility while its text may
     * already be updated.
     */
    private void setLayoutVisibility(final int visibility, final int layoutID) {
        final View view = getView();
        if(view!=null && getUserVisibleHint()){
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The child is looked up when the runnable runs, not when it is posted.
                    view.findViewById(layoutID).setVisibility(visibility);
                }
            });
        }

    }
}
