/*
 * Shows the final screen of a daily-rate withdrawal wizard: it inflates the step layout, keeps
 * references to its text and container views, and later fills them from a step-3 server result.
 * onCreateViewInit must run with a non-null container before initFieldsData, because
 * initFieldsData writes straight into the view fields set there. The step adds no finishing check
 * of its own, and re-entering it only logs.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep3;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DailyRateWithdrawalStep3 extends AbstractWizardStep {

    /**
     * Each view field stays null when onCreateViewInit gets a null container, since the lookups
     * only run in the inflate branch.
     */
    private View DRWS3_rlCommLayout;
    private AutoResizeTextView DRWS3_txtAmountForWithdrawal;
    private FontableTextView DRWS3_txtAccountNumber;
    private FontableTextView DRWS3_txtCarryOnBusinessDay;
    private AutoResizeTextView DRWS3_txtAccountNumberSubmittedIn;
    private TextView DRWS3_txtAmountForWithdrawalTitle;
    private View DRWS3_fyiLayout;
    private ScrollView DRWS3_ScrollView;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View v;
        // A null container makes this return no view at all, so none of the fields below are
        // assigned.
        if (container == null) {
            v = null;
        } else {
            v = inflater.inflate(R.layout.daily_rate_withdrawal_step_3, container, false);
            DRWS3_rlCommLayout = v.findViewById(R.id.DRWS3_rlCommLayout);
            DRWS3_txtAmountForWithdrawal = (AutoResizeTextView) v.findViewById(R.id.DRWS3_txtAmountForWithdrawal);
            DRWS3_txtAmountForWithdrawalTitle = (TextView) v.findViewById(R.id.DRWS3_txtAmountForWithdrawalTitle);
            DRWS3_txtAccountNumber = (FontableTextView) v.findViewById(R.id.DRWS3_txtAccountNumber);
            DRWS3_txtAccountNumberSubmittedIn = (AutoResizeTextView) v.findViewById(R.id.DRWS3_txtAccountNumberSubmittedIn);
            DRWS3_txtCarryOnBusinessDay = (FontableTextView) v.findViewById(R.id.DRWS3_txtCarryOnBusinessDay);
            DRWS3_txtCarryOnBusinessDay = (FontableTextView) v.findViewById(R.id.DRWS3_txtCarryOnBusinessDay);
            DRWS3_fyiLayout = v.findViewById(R.id.DRWS3_fyiLayout);
            DRWS3_ScrollView = (ScrollView) v.findViewById(R.id.DRWS3_ScrollView);
        }
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        // The call to super is kept so the base wizard step still does its own setup on the
        // created view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        // Returning true lets the wizard leave this step without any validation here.
        return true;
    }

    /**
     * Fills the summary from the server result plus the account number held in the user session;
     * call it only after the view exists.
     */
    public void initFieldsData(PeriWithdrawalStep3 data) {
        log("initFieldsData");
        DRWS3_txtCarryOnBusinessDay.setText(data.getFormattedValidityDate());
        DRWS3_txtAccountNumber.setText(getUserSessionData().getSelectedAccountNumber());
        // The receipt line joins the localized "received at" text, a space, and then date and time
        // with a comma, e.g. "<received at> <date>, <time>".
        DRWS3_txtAccountNumberSubmittedIn.setText(getResources().getString(R.string.wzd_received_at) + " " + String.format
                ("%s, %s", data.getFormattedExecutingDate(), data.getFormattedExecutingTime()));
        // The partial-withdrawal title and formatted amount are written first as the default, so
        // the full-withdrawal branch below only has to overwrite them.
        DRWS3_txtAmountForWithdrawalTitle.setText(getResources().getString(R.string.amount_for_withdrawal_half));
        DRWS3_txtAmountForWithdrawal.setText(data.getFormattedEventWithdrawalAmount());

        // For a full withdrawal, the activity flag swaps in fixed resource strings for both the
        // title and the amount in place of the server amount; any other host activity keeps the
        // defaults.
        if (getActivity() instanceof DailyRateWithdrawalActivity && ((DailyRateWithdrawalActivity) getActivity()).isFullWithdrawl()) {
            DRWS3_txtAmountForWithdrawalTitle.setText(getResources().getString(R.string.amount_for_withdrawal_full));
            DRWS3_txtAmountForWithdrawal.setText(getResources().getString(R.string.amount_for_withdrawal_full_title));
        }
        // The notices and the commission-disclosure block are handed to base-class helpers
        // together with the scroll view that contains them.
        initFyi(DRWS3_fyiLayout, data.getConcatenatedMessages(), DRWS3_ScrollView);
        initCommissionLeadership(DRWS3_rlCommLayout, data.getFullDisclosureData(), DRWS3_ScrollView);
    }
}
