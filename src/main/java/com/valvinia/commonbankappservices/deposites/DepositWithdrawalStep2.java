/*
 * Shows the second step of a deposit withdrawal, where the user picks a partial or full withdrawal
 * and sees the amount as an arc on a circle measured against the estimated withdrawal amount.
 * onCreateViewInit inflates and binds the views and attaches the button and editor listeners.
 * initFieldsData must run after it: it fills the screen from a PikadonWithdrawalMovilutStart and
 * creates WPWS2_redCircle, which the listeners and onReenterStep draw on. The mode flag, the
 * amount text and the arc angle are kept in step by every handler, and the getters pass them on to
 * the rest of the wizard.
 */
package com.valvinia.commonbankappservices.deposites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.ui.custom.CircleView;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutScreenBlock;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;

import java.util.Collection;

public class DepositWithdrawalStep2 extends AbstractWizardStep {
private ScrollView WPWS2_ScrollView;
    private View WPWS2_includeAmount;
    private View WPWS2_includeCiecle;
    private View WPWS2_includePicker;
    private CircleView WPWS2_redCircle;
    private AutoResizeTextView WPWS2_txtDipositFund;

    private Context context;
    private AutoResizeEditText WPWS2_txtAmountValue;
    private FontableButton WPWS2_partialButton;
    private FontableButton WPWS2_fullButton;
    private FontableButton[] FontableButtons;
    /**
     * True only after the full button is tapped; it decides the text, focus and arc that each
     * handler restores, and what getPikadonWithdrawalType and getSugIska report.
     */
    private boolean isFullWithdrawal = false;
    /**
     * Arc angle in degrees last drawn on the circle: 0 when empty or reset, 360 in full mode,
     * otherwise the entered amount divided by the estimate, times 360.
     */
    private float currentCircleAmount;
    private FontableTextView WPWS2_txtDepositName;
    private FontableTextView WPWS2_txtInterestRate;
    private FontableTextView WPWS2_txtChangeInterestRate;
    private FontableTextView WPWS2_txtDateCorrectTo;
    private FontableTextView WPWS2_txtTimeDays;
    private LinearLayout WPWS2_mainLayout;

    /**
     * Estimate as sent by the server, possibly with comma separators; it is shown as is in full
     * mode and parsed with commas removed in the editor listener.
     */
    private String estimatedSavingsWithdrawlAmount;
    private String estimatedSavingsWithdrawlAmountWithCurrency;
    private String pikadonNumber;
    private View convertView;
    RelativeLayout.LayoutParams paramsButtonArrowLeft;
    RelativeLayout.LayoutParams paramsButtonArrowRight;

    private boolean isFirstTime;
    /**
     * Withdrawal blocks from the start response; they decide whether partial is allowed and which
     * SugIska value goes with the chosen type.
     */
    private Collection<PikadonWithdrawalMovilutScreenBlock> pikadonWithdrawalTypes;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // With no container nothing is inflated or bound, and every later method that touches a
        // view needs the views bound here.
        if(container==null) {
            return null;
        }

        convertView = inflater.inflate(R.layout.wzd_pikdonot_withdrawl_step_2, container, false);
        WPWS2_txtDepositName = (FontableTextView) convertView.findViewById(R.id.WPWS2_txtDepositName);
        WPWS2_txtInterestRate = (FontableTextView) convertView.findViewById(R.id.WPWS2_txtInterestRate);
        WPWS2_txtChangeInterestRate = (FontableTextView) convertView.findViewById(R.id.WPWS2_txtChangeInterestRate);
        WPWS2_txtDateCorrectTo = (FontableTextView) convertView.findViewById(R.id.WPWS2_txtDateCorrectTo);
        WPWS2_txtDipositFund = (AutoResizeTextView) convertView.findViewById(R.id.WPWS2_txtDipositFund);
        WPWS2_txtTimeDays = (FontableTextView) convertView.findViewById(R.id.WPWS2_txtTimeDays);
        WPWS2_mainLayout = (LinearLayout) convertView.findViewById(R.id.WPWS2_fyiLayout);
        WPWS2_includeAmount = convertView.findViewById(R.id.WPWS2_includeAmount);
        WPWS2_txtAmountValue = setCustemEditText(WPWS2_includeAmount, getResources().getString(R.string.amount), InputType.TYPE_NUMBER_FLAG_DECIMAL, 13);
        WPWS2_includePicker = convertView.findViewById(R.id.WPWS2_includePicker);
        // The picker returns its buttons in order, so index 0 is the partial button and index 1 is
        // the full button.
        FontableButtons = setCustemPicker(WPWS2_includePicker, getResources().getString(R.string.partial_withdrawl), getResources().getString(R.string.full_withdrawl));
        WPWS2_partialButton = FontableButtons[0];
        WPWS2_fullButton = FontableButtons[1];
        WPWS2_includeCiecle = convertView.findViewById(R.id.WPWS2_includeCiecle);

        // Kept for the keyboard service lookups and for the dialog built in setDialog.
        context = inflater.getContext();


        isFullWithdrawal = false;
        isFirstTime = true;
        WPWS2_ScrollView = (ScrollView) convertView.findViewById(R.id.WPWS2_ScrollView);

        // Acts only when switching from partial, so a second tap on full does nothing; the field
        // is filled with the estimate and locked, and the arc drawn as a full 360.
        WPWS2_fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("onClick fullButton");
                if (!isFullWithdrawal) {
                    setClickPicker2();
                    isFullWithdrawal = true;
                    WPWS2_txtAmountValue.setText(estimatedSavingsWithdrawlAmount);
                    WPWS2_txtAmountValue.setFocusableInTouchMode(false);
                    WPWS2_txtAmountValue.setFocusable(false);
                    WPWS2_txtAmountValue.setEnabled(false);
                    currentCircleAmount = 360;
                    WPWS2_redCircle.setAmount(360, 0);
                    // The keyboard is hidden through the main layout's window token, since the
                    // amount field has just been disabled.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(WPWS2_mainLayout.getWindowToken(), 0);
                }
            }
        });
        // Acts only when leaving full mode; the amount is cleared and the field can be edited
        // again, with the arc back at 0.
        WPWS2_partialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("onClick partialButton");
                if (isFullWithdrawal) {
                    setClickPicker1();
                    isFullWithdrawal = false;
                    WPWS2_txtAmountValue.setText("");
                    WPWS2_txtAmountValue.setFocusableInTouchMode(true);
                    WPWS2_txtAmountValue.setFocusable(true);
                    WPWS2_txtAmountValue.setEnabled(true);
                    currentCircleAmount = 0;
                    WPWS2_redCircle.setAmount(0, 0);
                }
            }
        });
        WPWS2_txtAmountValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                log("onEditorAction");
                log("estimatedSavingsWithdrawlAmount="+estimatedSavingsWithdrawlAmount);
                // An empty field resets the arc to 0 and skips parsing.
                if (WPWS2_txtAmountValue.getText().toString().equals("")) {
                    WPWS2_txtAmountValue.setText("");
                    currentCircleAmount = 0;
                    WPWS2_redCircle.setAmount(0, 0);
                } else {
                    // Text that Float.valueOf rejects resets the circle, and the estimated amount
                    // must be non-zero for a finite ratio.
                    try {
                        float sumAmount = Float.valueOf(WPWS2_txtAmountValue.getText().toString());
                        log("sumAmount=" + sumAmount);
                        // Commas are removed before parsing, so an estimate of "1,000" parses as
                        // 1000; an entry of 250 then gives a ratio of 0.25 and an arc of 90
                        // degrees.
                        String stringEstimatedAmount = estimatedSavingsWithdrawlAmount.replace(",", "");
                        log("stringEstimatedAmount=" + stringEstimatedAmount);
                        float estimatedAmount = Float.valueOf(stringEstimatedAmount);
                        log("estimatedAmount=" + estimatedAmount);
                        float amount = sumAmount / estimatedAmount;
                        log("amount=" + amount);
                        // The ratio is not capped, so 1500 entered against an estimate of 1000
                        // gives 540 degrees.
                        currentCircleAmount = amount * 360;

                        WPWS2_redCircle.setAmount(amount * 360, 0);
                    } catch (NumberFormatException e) {
                        currentCircleAmount = 0;
                        WPWS2_redCircle.setAmount(0, 0);
                    }
                }
                // The keyboard is hidden after each editor action, whichever branch ran.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(WPWS2_txtAmountValue.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the action unconsumed, so the default handling of the
                // editor action still runs.
                return false;
            }
        });

        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
    }


    /**
     * Coming back clears the amount and the circle in partial mode, and restores the estimated
     * amount and the full circle in full mode. The partial/full selection and isFullWithdrawal
     * stay as they were.
     */
    @Override
    public void onReenterStep() {
        log("onReenterStep");
        if (isFullWithdrawal) {
            WPWS2_txtAmountValue.setText(estimatedSavingsWithdrawlAmount);
            currentCircleAmount = 360;
            WPWS2_redCircle.setAmount(360, 0);
            return;
        }
        WPWS2_txtAmountValue.setText("");
        currentCircleAmount = 0;
        WPWS2_redCircle.setAmount(0, 0);
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        return true;
    }

    /**
     * Needs onCreateViewInit to have bound the views; it resets the screen to partial mode and
     * rebuilds the circle for the new deposit.
     */
    public void initFieldsData(PikadonWithdrawalMovilutStart pws2) {
        log("initFieldsData1");
        isFullWithdrawal = false;
        WPWS2_txtAmountValue.setText("");
        WPWS2_txtAmountValue.setFocusableInTouchMode(true);
        WPWS2_txtAmountValue.setFocusable(true);
        WPWS2_txtAmountValue.setEnabled(true);
        log("initFieldsData2");
        currentCircleAmount = 0;
        log("initFieldsData3");
        WPWS2_txtDepositName.setText(pws2.getDepositName());
        WPWS2_txtDateCorrectTo.setText(pws2.getNextDepositDate());
        WPWS2_txtDipositFund.setText(pws2.getDepositAmount());

        WPWS2_txtTimeDays.setText(pws2.getPeriodInDays());
        // Sets the interest rows and the row placement before the withdrawal blocks are read.
        initInterest(pws2);

        pikadonWithdrawalTypes = pws2.getPikadonWithdrawalScreenBlocksList();
        pikadonNumber=pws2.getMezahePikadon();
        log("initFieldsData4");
        estimatedSavingsWithdrawlAmount = pws2.getEstimatedSavingsWithdrawalAmount();
        this.estimatedSavingsWithdrawlAmountWithCurrency = pws2.getEstimatedSavingsWithdrawalAmountWithCurrency();
        log("estimatedSavingsWithdrawlAmount="+estimatedSavingsWithdrawlAmount);
        // The circle is created here rather than in onCreateViewInit, labelled with the estimate
        // including its currency, so the click handlers need this method to have run first.
        this.WPWS2_redCircle = setCustemCircel(WPWS2_includeCiecle, getResources().getString(R.string.revalued_amount), pws2.getEstimatedSavingsWithdrawalAmountWithCurrency());
        log("initFieldsData5");
        WPWS2_redCircle.setAmount(0, 0);

        // Partial stays enabled unless the list holds exactly one block and that block's
        // MetegHazantSchum equals the FULL value; an empty list or a list of two or more leaves it
        // enabled.
        boolean partialEnable=true;
        //only if it's single is possible to disable one of the options
        if(pikadonWithdrawalTypes.size()==1){
            for(PikadonWithdrawalMovilutScreenBlock pikadonWithdrawalMovilutScreenBlock :  pikadonWithdrawalTypes){
                if(pikadonWithdrawalMovilutScreenBlock.getMetegHazantSchum().equals(WITHDRAWAL_TYPE.FULL.getValue())){
                    partialEnable=false;
                }
            }
        }
        // Only the partial button is ever disabled here; the full button stays as it was.
        WPWS2_partialButton.setEnabled(partialEnable);

        // Selects partial in the picker and puts the field and arc back to the partial defaults,
        // whatever mode the previous deposit left.
        setClickPicker1();
        isFullWithdrawal = false;
        WPWS2_txtAmountValue.setText("");
        WPWS2_txtAmountValue.setFocusableInTouchMode(true);
        WPWS2_txtAmountValue.setFocusable(true);
        WPWS2_txtAmountValue.setEnabled(true);
        currentCircleAmount = 0;
        WPWS2_redCircle.setAmount(0, 0);
    }

    /**
     * Returns the raw field text: empty, whatever was typed, or the estimate with its commas in
     * full mode.
     */
    public String getPikadonAmount() {
        log("getPikadonAmount6");
        return WPWS2_txtAmountValue.getText().toString();
    }

    /**
     * Returns "true" or "false" as text.
     */
    public String getFullWithdrawal() {
        log("getFullWithdrawal");
        return String.valueOf(isFullWithdrawal);
    }

    /**
     * Returns the last arc angle, the same kind of float that
     * DepositWithdrawalStep3.setCircleAmount stores.
     */
    public float getCircleAmount() {
        log("getCircleAmount");
        return currentCircleAmount;
    }

    @Override
    public Context getContext() {
        log("getContext");
        return context;
    }

    /**
     * Shows the error text with a single approve button whose listener does nothing, so a tap only
     * closes the dialog.
     */
    public void setDialog(String error) {
        log("setDialog");
        new AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(getString(R.string.approve_bank), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show()
                .setCanceledOnTouchOutside(false);
    }


    /**
     * Returns the SugIska of the first block whose MetegHazantSchum matches the current mode's
     * value, or null when no block matches.
     */
    public String getSugIska() {

        for(PikadonWithdrawalMovilutScreenBlock pikadonWithdrawalMovilutScreenBlock :  pikadonWithdrawalTypes){
            if(pikadonWithdrawalMovilutScreenBlock.getMetegHazantSchum().equals(getPikadonWithdrawalType().getValue()))
                return pikadonWithdrawalMovilutScreenBlock.getSugIska();
        }
        return null;
    }


    /**
     * Maps the mode flag to PARTIAL unless full mode is on.
     */
    public WITHDRAWAL_TYPE getPikadonWithdrawalType() {
        WITHDRAWAL_TYPE withdrawalType=WITHDRAWAL_TYPE.PARTIAL;
        if(isFullWithdrawal)
            withdrawalType=WITHDRAWAL_TYPE.FULL;
        return withdrawalType;
    }

    public Collection<PikadonWithdrawalMovilutScreenBlock> getPikadonWithdrawalMovilutScreenBlock() {
        return pikadonWithdrawalTypes;
    }

    public String getPikadonNumber() {
        return pikadonNumber;
    }

    public void setPikadonNumber(String pikadonNumber) {
        this.pikadonNumber = pikadonNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sets the rate texts and hides rows by the interest type; in FIXED and NO_INTEREST it also
     * changes the rule that places the date row, through the same layout params object the row
     * already holds.
     */
    private void initInterest(PikadonWithdrawalMovilutStart pws2){
        RelativeLayout WPWS2_rlInterestRate = (RelativeLayout)convertView.findViewById(R.id.WPWS2_rlInterestRate);
        RelativeLayout WPWS2_rlChangeInterestRate = (RelativeLayout)convertView.findViewById(R.id.WPWS2_rlChangeInterestRate);
        RelativeLayout WPWS2_rlDateCorrectTo = (RelativeLayout)convertView.findViewById(R.id.WPWS2_rlDateCorrectTo);

        RelativeLayout.LayoutParams rlDateCorrectTo = (RelativeLayout.LayoutParams) WPWS2_rlDateCorrectTo.getLayoutParams();

        // A null or empty type is handled as NO_INTEREST, so both rate rows are hidden.
        String sugRibit=pws2.getSugRibit();
        if(TextUtils.isEmpty(sugRibit))
            sugRibit=INTEREST_TYPE.NO_INTEREST.getValue();
        // FIXED: the change row is hidden and the date row moves up under the rate row.
        if (sugRibit.equals(INTEREST_TYPE.FIXED.getValue())){
            WPWS2_txtInterestRate.setText(pws2.getInterestRate());
            WPWS2_rlChangeInterestRate.setVisibility(View.GONE);

            rlDateCorrectTo.addRule(RelativeLayout.BELOW, WPWS2_rlInterestRate.getId());
        }else if(sugRibit.equals(INTEREST_TYPE.CHNAGES.getValue())){
            // CHNAGES: the rate row is hidden and the date row keeps its layout rule.
            WPWS2_txtChangeInterestRate.setText(pws2.getChangeInInterestRate());
            WPWS2_rlInterestRate.setVisibility(View.GONE);

        } else if (sugRibit.equals(INTEREST_TYPE.BOTH.getValue())){
            // BOTH: both rows stay visible with their values.
            WPWS2_txtInterestRate.setText(pws2.getInterestRate());
            WPWS2_txtChangeInterestRate.setText(pws2.getChangeInInterestRate());
        }
        else if(sugRibit.equals(INTEREST_TYPE.NO_INTEREST.getValue())){
            // NO_INTEREST: both rows are hidden and the date row sits right under the deposit
            // name; a type matching none of the values leaves the layout unchanged.
            WPWS2_rlInterestRate.setVisibility(View.GONE);
            WPWS2_rlChangeInterestRate.setVisibility(View.GONE);
            rlDateCorrectTo.addRule(RelativeLayout.BELOW, WPWS2_txtDepositName.getId());
        }

    }
}
