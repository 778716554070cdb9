/*
 * Second wizard step: it shows a summary of the withdrawal with the business date, the current
 * balance, the account, messages, commission details, a balance circle and the withdrawal amount.
 * onCreateViewInit binds the views, and initFieldsData then fills them from a PeriWithdrawalStep2
 * and a balance string. The circle angle comes from setCircleAmount, which only stores the value,
 * so it must be called before initFieldsData to show up. When the host activity reports a full
 * withdrawal, the amount title and value are replaced by full-withdrawal strings.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.deposits.PeriWithdrawalStep2;
import com.valvinia.mobile.ui.custom.CircleView;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DailyRateWithdrawalStep2 extends AbstractWizardStep {

    private CircleView DRWS2_redCircle;
    private AutoResizeTextView DRWS2_txtBalanceCurrent;
    private FontableTextView DRWS2_txtAccount;
    private FontableTextView DRWS2_txtCarryOnBusinessDay;
    private TextView DRWS2_txtAmountTitle;
    private View DRWS2_includeCiecle;
    private View DRWS2_fyiLayout;
    private View DRWS2_rlCommLayout;
    private ScrollView DRWS2_ScrollView;
    private AutoResizeTextView DRWS2_txtAmountForWithdrawal;
    private boolean isFirstTime;
    /**
     * Stays 0, which draws an empty circle, unless setCircleAmount runs before initFieldsData.
     */
    private float currentCircleAmount = 0;
    
    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
        log("onCreateView");
        View retVwT;
        // With no container nothing is bound, and initFieldsData would then dereference null
        // views.
        if (container == null) {
            retVwT = null;
        } else {
            retVwT = inflater.inflate(R.layout.daily_rate_withdrawal_step_2, container, false);
            DRWS2_rlCommLayout = retVwT.findViewById(R.id.DRWS2_rlCommLayout);
            DRWS2_txtAmountForWithdrawal = (AutoResizeTextView) retVwT
                    .findViewById(R.id.DRWS2_txtAmountForWithdrawal);
            DRWS2_txtAmountTitle = (TextView) retVwT.findViewById(R.id.DRWS2_txtAmountTitle);
            DRWS2_txtBalanceCurrent = (AutoResizeTextView) retVwT
                    .findViewById(R.id.DRWS2_txtBalanceCurrent);
            DRWS2_txtAccount = (FontableTextView) retVwT.findViewById(R.id.DRWS2_txtAccount);
            DRWS2_txtCarryOnBusinessDay = (FontableTextView) retVwT
                    .findViewById(R.id.DRWS2_txtCarryOnBusinessDay);
            DRWS2_fyiLayout = retVwT.findViewById(R.id.DRWS2_fyiLayout);
            DRWS2_ScrollView = (ScrollView) retVwT.findViewById(R.id.DRWS2_ScrollView);
            DRWS2_includeCiecle = retVwT.findViewById(R.id.DRWS2_includeCiecle);
            isFirstTime = true;
        }
        return retVwT;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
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
        return true;
    }

    /**
     * Requires onCreateViewInit to have inflated and bound the views. The balance string is shown
     * exactly as passed.
     */
    public void initFieldsData(final PeriWithdrawalStep2 data, final String balance) {
        log("initFieldsData");
        DRWS2_txtCarryOnBusinessDay.setText(data.getFormattedValidityDate());
        DRWS2_txtBalanceCurrent.setText(balance);
        DRWS2_txtAccount.setText(getUserSessionData().getSelectedAccountNumber());
        initFyi(DRWS2_fyiLayout, data.getConcatenatedMessages(), DRWS2_ScrollView);
        initCommissionLeadership(DRWS2_rlCommLayout, data.getFullDisclosureData(), DRWS2_ScrollView);
        DRWS2_redCircle = setCustemCircel(DRWS2_includeCiecle, getResources()
                .getString(R.string.balance_dailyrate),
                data.getFormattedRevaluedTotalAmount());
        // Passes the stored angle as both arguments, unlike step 1, which passes 0 as the second
        // one.
        DRWS2_redCircle.setAmount(currentCircleAmount, currentCircleAmount);
        // The partial-withdrawal texts are set first and overwritten below only in full mode.
        DRWS2_txtAmountTitle.setText(getResources().getString(R.string.amount_for_withdrawal_half));
        DRWS2_txtAmountForWithdrawal.setText(data.getFormattedEventWithdrawalAmount());
        // The instanceof check keeps the cast from failing when the step is hosted by another
        // activity.
        if ((getActivity() instanceof DailyRateWithdrawalActivity)
                	&&(((DailyRateWithdrawalActivity)getActivity()).isFullWithdrawl())) {
        	DRWS2_txtAmountTitle.setText(getResources().getString(R.string.amount_for_withdrawal_full));
        	DRWS2_txtAmountForWithdrawal.setText(getResources().getString(R.string.amount_for_withdrawal_full_title));
        }
    }
    
    /**
     * Only stores the angle; nothing is redrawn until initFieldsData next runs.
     */
    public void setCircleAmount(float circleAmount) {
         log("setCircleAmount");
         currentCircleAmount = circleAmount;
     }
}
