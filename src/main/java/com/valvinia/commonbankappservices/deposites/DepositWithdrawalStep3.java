/*
 * Shows the confirmation step of a deposit withdrawal: the deposit details, the amount with its
 * currency, the account line, the comments and commission sections, and the same estimate circle
 * as the step before. onCreateViewInit binds the views, and initFieldsData then fills them from a
 * PikadonWithdrawalMovilutConfirm. setCircleAmount has to be called before initFieldsData, which
 * draws the arc from the stored angle.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.ui.custom.CircleView;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;

public class DepositWithdrawalStep3 extends AbstractWizardStep {
    private FontableTextView wzds3_account_number;
    private View WPWS3_layoutAmala;
    private View WPWS3_includeCiecle;
    private CircleView wzds3_redCircle;
    private AutoResizeTextView wzds3_sumAmount;
    private View wzds3_fyiLayout;
    private Context context;
    /**
     * Angle to draw on the circle; if setCircleAmount is not called first, initFieldsData draws 0.
     */
    private float currentCircleAmount = 0;
    private FontableTextView wzds3_txtDepositName;
    private FontableTextView wzds3_txtInterestRate;
    private FontableTextView wzds3_txtChangeInterestRate;
    private ScrollView wzds3_ScrollView;
    private FontableTextView wzds3_txtDateCorrectTo;
    private AutoResizeTextView wzds3_txtDipositFund;
    private FontableTextView wzds3_txtTimeDays;
    private boolean isFirstTime;
    private View convertView;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // With no container nothing is bound, so initFieldsData and initInterest cannot be used
        // afterwards.
        if(container==null) {
            return null;
        }

        convertView= inflater.inflate(R.layout.wzd_pikdonot_withdrawl_step_3, container, false);
        wzds3_txtDepositName = (FontableTextView)convertView.findViewById(R.id.wzds3_txtDepositName);
        wzds3_txtInterestRate =(FontableTextView)convertView.findViewById(R.id.wzds3_txtInterestRate);
        wzds3_txtChangeInterestRate =(FontableTextView)convertView.findViewById(R.id.wzds3_txtChangeInterestRate);
        wzds3_txtDateCorrectTo =(FontableTextView)convertView.findViewById(R.id.wzds3_txtDateCorrectTo);
        wzds3_txtDipositFund =(AutoResizeTextView)convertView.findViewById(R.id.wzds3_txtDipositFund);
        wzds3_txtTimeDays =(FontableTextView)convertView.findViewById(R.id.wzds3_txtTimeDays);
        wzds3_account_number =(FontableTextView)convertView.findViewById(R.id.wzds3_account_number_title);
        wzds3_sumAmount =(AutoResizeTextView)convertView.findViewById(R.id.wzds3_sumAmount);
        wzds3_fyiLayout = convertView.findViewById(R.id.wzds3_fyiLayout);
        WPWS3_layoutAmala = convertView.findViewById(R.id.WPWS3_layoutAmala);
        WPWS3_includeCiecle = convertView.findViewById(R.id.WPWS3_includeCiecle);
        wzds3_ScrollView = (ScrollView)convertView.findViewById(R.id.wzds3_ScrollView);


        // The context comes from the inflater and getContext returns it; initInterest reads
        // resources through it, so it stays null until this method has run.
        context = inflater.getContext();
        isFirstTime=true;
        return convertView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void  onReenterStep() {
        log("onReenterStep");
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }

    /**
     * The confirm object goes to initInterest, whose parameter is a PikadonWithdrawalMovilutStart,
     * so it is used through that type there.
     */
    public void initFieldsData(PikadonWithdrawalMovilutConfirm pws3){
        log("initFieldsData");
        wzds3_txtDepositName.setText(pws3.getDepositName());
        wzds3_txtDateCorrectTo.setText(pws3.getNextDepositDate());
        wzds3_txtDipositFund.setText(pws3.getDepositAmount());
        wzds3_txtTimeDays.setText(pws3.getPeriodInDays());
        wzds3_sumAmount.setText(pws3.getAmountWithCurrency());
        initInterest(pws3);
        // The account line joins the resource text, a space and the account number selected in the
        // user session.
        wzds3_account_number.setText(getResources().getString(R.string.withdrawl_will_be_continued) + " " + getUserSessionData().getSelectedAccountNumber());
        // The comments list and the commission data are handed to the shared helpers, along with
        // the scroll view.
        this.initFyi(wzds3_fyiLayout, pws3.getCommentsList(), wzds3_ScrollView);
        this.initCommissionLeadership(WPWS3_layoutAmala, pws3.getAmlot(), wzds3_ScrollView);
        // The circle is rebuilt each time from the estimate with its currency, then drawn with the
        // stored angle for both arguments.
        wzds3_redCircle = setCustemCircel(WPWS3_includeCiecle, getResources().getString(R.string.revalued_amount), pws3.getEstimatedSavingsWithdrawalAmountWithCurrency());
        wzds3_redCircle.setAmount(currentCircleAmount, currentCircleAmount);
    }

    /**
     * Only stores the angle; nothing is redrawn until initFieldsData runs.
     */
    public void setCircleAmount(float circleAmount) {
        log("setCircleAmount");
        currentCircleAmount = circleAmount;
    }

    @Override
    public Context getContext() {
        log("getContext");
        return context;
    }

    /**
     * Follows the same interest rules as in the previous step; here CHNAGES and NO_INTEREST also
     * move a row under the deposit name with a top margin from ResolutionUtils.getPixels(6.0,
     * ...).
     */
    private void initInterest(PikadonWithdrawalMovilutStart pws3){
        RelativeLayout WPWS3_rlInterestRate = (RelativeLayout)convertView.findViewById(R.id.WPWS3_rlInterestRate);
        RelativeLayout WPWS3_rlChangeInterestRate = (RelativeLayout)convertView.findViewById(R.id.WPWS3_rlChangeInterestRate);
        RelativeLayout WPWS3_rlDateCorrectTo = (RelativeLayout)convertView.findViewById(R.id.WPWS3_rlDateCorrectTo);

        RelativeLayout.LayoutParams rlDateCorrectTo = (RelativeLayout.LayoutParams) WPWS3_rlDateCorrectTo.getLayoutParams();
        RelativeLayout.LayoutParams rlChangeInterestRate=(RelativeLayout.LayoutParams)WPWS3_rlChangeInterestRate.getLayoutParams();

        // A null or empty type is handled as NO_INTEREST.
        String sugRibit=pws3.getSugRibit();
        if(TextUtils.isEmpty(sugRibit))
            sugRibit=INTEREST_TYPE.NO_INTEREST.getValue();

        if (sugRibit.equals(INTEREST_TYPE.FIXED.getValue())){
            wzds3_txtInterestRate.setText(pws3.getInterestRate());
            WPWS3_rlChangeInterestRate.setVisibility(View.GONE);
            // FIXED: the change row is hidden and the date row is placed under the rate row.
            rlDateCorrectTo.addRule(RelativeLayout.BELOW, WPWS3_rlInterestRate.getId());
        }else if(sugRibit.equals(INTEREST_TYPE.CHNAGES.getValue())){
            // CHNAGES: the rate row is hidden and the change row moves up under the deposit name
            // to take its place.
            wzds3_txtChangeInterestRate.setText(pws3.getChangeInInterestRate());
            WPWS3_rlInterestRate.setVisibility(View.GONE);
            rlChangeInterestRate.addRule(RelativeLayout.BELOW, wzds3_txtDepositName.getId());
            rlChangeInterestRate.setMargins(0, ResolutionUtils.getPixels(6.0, getContext().getResources()), 0,0);
        } else if (sugRibit.equals(INTEREST_TYPE.BOTH.getValue())){
            // BOTH: both rates are shown and no layout rule changes.
            wzds3_txtInterestRate.setText(pws3.getInterestRate());
            wzds3_txtChangeInterestRate.setText(pws3.getChangeInInterestRate());
        }
        else if(sugRibit.equals(INTEREST_TYPE.NO_INTEREST.getValue())){
            // NO_INTEREST: both rate rows are hidden and the date row moves under the deposit
            // name; a type matching none of the values changes nothing.
            WPWS3_rlInterestRate.setVisibility(View.GONE);
            WPWS3_rlChangeInterestRate.setVisibility(View.GONE);
            rlDateCorrectTo.addRule(RelativeLayout.BELOW, wzds3_txtDepositName.getId());
            rlDateCorrectTo.setMargins(0, ResolutionUtils.getPixels(6.0, getContext().getResources()), 0,0);

        }
    }
}
