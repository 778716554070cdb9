/*
 * First step of a daily-rate deposit withdrawal wizard: it lets the user choose a partial or full
 * withdrawal, enter an amount and pick a date, and draws a red circle showing the amount as a
 * share of the estimated balance. initFieldsData fills the widgets from the start data, but only
 * after onCreateViewInit has bound them; if it runs earlier it just caches the data, and
 * onViewCreated applies it later. setAmountforCicle is shared by the full button, the editor
 * action and the date click, and it needs balanceDayilyRate and DRWS1_redCircle, which
 * initFieldsData sets. The public getters turn the screen state into an amount, a yyyyMMdd date, a
 * withdrawal type and a matching sugIska.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.CircleView;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutScreenBlock;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;

import java.util.Collection;

public class DailyRateWithdrawalStep1 extends AbstractWizardStep implements DialogInterface.OnDismissListener{

    private final String TAG = "DailyRateWithdrawalStep1";
    /**
     * Characters stripped from the estimated amount before it is parsed: the shekel sign U+20AA,
     * the comma and the space, so "₪ 1,234.50" becomes "1234.50".
     */
    private final static String REMOVE_CHARS = "\u20aa, ";
    private View DRWS1_includeDate;
    private CircleView DRWS1_redCircle;
    private AutoResizeTextView DRWS1_txtUpdateBalance;
    private DecimalTextView DRWS1_txtAccount;
    private View DRWS1_includeCiecle;
    private View DRWS1_fyiLayout;
    private ScrollView DRWS1_ScrollView;
    private View DRWS1_includeAmount;
    private AutoResizeEditText DRWS1_txtAmountForWithdrawal;
    private FontableTextView DRWS1_txtDate;
    private FontableTextView DRWS1_txtDateValue;
    private View DRWS1_includePicker;
    private FontableButton DRWS1_fullButton;
    private FontableButton DRWS1_partialButton;
    private FontableButton[] FontableButtons;
    private boolean isFirstTime ;
    private String currentDateForDeposit;
    private String balanceDayilyRate;
    /**
     * Angle in degrees given to the circle: 360 times the entered amount divided by the estimated
     * balance, and 0 after a reset.
     */
    private float currentCircleAmount;
    private Collection<PikadonWithdrawalMovilutScreenBlock> periWithdrawalTypes;
    /**
     * Estimated amount with only commas removed. Full mode uses it both as the field text and as
     * the amount getAmount returns.
     */
    private String totalPeryAmount;
    /**
     * Cached by initFieldsData so that onViewCreated can apply the data again once the views
     * exist.
     */
    private PikadonWithdrawalMovilutStart retrievedData = null;
    /**
     * Starts false, so the screen opens in partial mode and a partial click does nothing until
     * full has been chosen.
     */
    private boolean isFullWithdrawal = false;
    /**
     * Amount text the circle was last computed for. The date click handler compares against it to
     * skip recomputing when nothing changed.
     */
    private String CurrentAmount ="";

    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
        log("onCreateView");
        View retVwT;
        // With no container, no view is inflated and no field is bound. Later initFieldsData calls
        // then only cache their data.
        if (container == null) {
            retVwT = null;
        } else {
        	
        	// The layout variant depends on the application ID. Both layouts must define every ID
        	// looked up below.
        	if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
        	{
        		retVwT = inflater.inflate(R.layout.daily_rate_withdrawal_step_1_beonline, container, false);
        	}
        	else
        	{
        		retVwT = inflater.inflate(R.layout.daily_rate_withdrawal_step_1, container, false);
        	}
        	
            DRWS1_txtUpdateBalance = (AutoResizeTextView) retVwT.findViewById(R.id.DRWS1_txtUpdateBalence);
            DRWS1_txtAccount = (DecimalTextView) retVwT.findViewById(R.id.DRWS1_txtAccount);
            DRWS1_fyiLayout = retVwT.findViewById(R.id.DRWS1_fyiLayout);
            DRWS1_ScrollView = (ScrollView) retVwT.findViewById(R.id.DRWS1_ScrollView);
            DRWS1_includeAmount = retVwT.findViewById(R.id.DRWS1_includeAmount);
            DRWS1_txtAmountForWithdrawal = setCustemEditText(DRWS1_includeAmount,
                    getResources().getString(R.string.amount_for_withdrawal), InputType.TYPE_NUMBER_FLAG_DECIMAL,
                    9);
            DRWS1_txtAmountForWithdrawal.setDoBackLikeDone(true);
            DRWS1_includeDate = retVwT.findViewById(R.id.DRWS1_includeDate);
            // Marks the amount title view as the accessibility label for the date include.
            ViewCompat.setLabelFor(retVwT.findViewById(R.id.DRWS1_txtAmount), R.id.DRWS1_includeDate);
            DRWS1_txtDate = (FontableTextView) DRWS1_includeDate.findViewById(R.id.CETDL_txtDate);
            DRWS1_includePicker = retVwT.findViewById(R.id.DRWS1_includePicker);
            FontableButtons = setCustemPicker(DRWS1_includePicker,
                    getResources().getString(R.string.partial_withdrawl),
                    getResources().getString(R.string.full_withdrawl));
            // The buttons are taken in the order their labels were passed: partial at index 0 and
            // full at index 1.
            DRWS1_partialButton = FontableButtons[0];
            DRWS1_fullButton = FontableButtons[1];
            DRWS1_includeCiecle = retVwT.findViewById(R.id.DRWS1_includeCiecle);
            isFirstTime = true;
            // click fulbottom
            DRWS1_fullButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    log("onClick fullButton");
                    // The guard makes repeated clicks on full a no-op, so the field and circle are
                    // not reset again.
                    if (isFullWithdrawal != true) {
                        handleAmountInputVisibility(false);
                        setClickPicker2();
                        isFullWithdrawal = true;
                        log("totalPeryAmount=" + totalPeryAmount);
                        // The digit filter is widened before setText because Android applies input
                        // filters to setText too. A 9-digit limit could cut the full balance text.
                        InputFilter[] filtersDigits = new InputFilter[] {new DecimalDigitsInputFilter(20, 2)};
                        DRWS1_txtAmountForWithdrawal.setFilters(filtersDigits);
                        DRWS1_txtAmountForWithdrawal.setText(totalPeryAmount);
                        DRWS1_txtAmountForWithdrawal.setFocusableInTouchMode(false);
                        DRWS1_txtAmountForWithdrawal.setFocusable(false);
                        DRWS1_txtAmountForWithdrawal.setEnabled(false);
                        // When the field holds the whole balance the ratio is 1, so the circle
                        // goes to 360 degrees.
                        setAmountforCicle();
                        // close Keyboard
                        InputMethodManager imm = (InputMethodManager)getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden because the amount field is now disabled and
                        // cannot take input.
                        imm.hideSoftInputFromWindow(DRWS1_ScrollView.getWindowToken(), 0);
                    }
                }
            });
            // click patialbottom
            DRWS1_partialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    log("onClick partialButton");
                    if (isFullWithdrawal == true) {
                        handleAmountInputVisibility(true);
                        setClickPicker1();
                        isFullWithdrawal = false;
                        // Switching back to partial restores the 9-digit, 2-decimal limit, clears
                        // the text and empties the circle.
                        InputFilter[] filtersDigits = new InputFilter[] {new DecimalDigitsInputFilter(9, 2)};
                        DRWS1_txtAmountForWithdrawal.setFilters(filtersDigits);
                        DRWS1_txtAmountForWithdrawal.setText("");
                        DRWS1_txtAmountForWithdrawal.setFocusableInTouchMode(true);
                        DRWS1_txtAmountForWithdrawal.setFocusable(true);
                        DRWS1_txtAmountForWithdrawal.setEnabled(true);
                        currentCircleAmount = 0;
                        DRWS1_redCircle.setAmount(0, 0);
                    }
                }
            });
            DRWS1_txtAmountForWithdrawal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					log("onEditorAction");
					log("DRWS1_txtAmountForWithdrawal.getText().toString()="+DRWS1_txtAmountForWithdrawal.getText().toString());
					log("balanceDayilyRate="+balanceDayilyRate);
					// An empty field resets the circle to 0. Returning false leaves the default
					// editor action handling in place.
					if(DRWS1_txtAmountForWithdrawal.getText().length() > 0)
					{
						setAmountforCicle();
					}
					else
					{
						DRWS1_txtAmountForWithdrawal.setText("");
						currentCircleAmount = 0;
                        DRWS1_redCircle.setAmount(0, 0);
					}
					return false;
				}
			});
        }
        return retVwT;
    }

    @SuppressLint("NewApi")
	@Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
		try {
			log("onViewCreated");
			super.onViewCreated(view, savedInstanceState);
			// retrievedData is non-null here only when initFieldsData ran before the views were
			// created.
			if (retrievedData != null) {
				initFieldsData(retrievedData);
			}
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
		}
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

    public void initFieldsData(final PikadonWithdrawalMovilutStart data) {
        log("initFieldsData");
        retrievedData = data;
        // Without bound views only retrievedData is stored. onViewCreated later calls this method
        // again with the cached data.
        if (DRWS1_includeAmount != null) {
            DRWS1_txtAmountForWithdrawal.setText("");
            currentDateForDeposit = data.getTaarich8Nechonout();
            periWithdrawalTypes = data.getPikadonWithdrawalScreenBlocksList();

            // Clicking the date recomputes the circle only if the amount text differs from
            // CurrentAmount, the last computed value.
            DRWS1_txtDateValue = setActionEditTextDate(DRWS1_includeDate, currentDateForDeposit, new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                	if(!CurrentAmount.equals(DRWS1_txtAmountForWithdrawal.getText().toString()))
                	{	
                	   CurrentAmount = DRWS1_txtAmountForWithdrawal.getText().toString();
                    setAmountforCicle();
                	}
                }
            });
            DRWS1_txtDateValue.setText(currentDateForDeposit);

            DRWS1_txtDate.setText("");
            DRWS1_txtUpdateBalance.setText(data.getYitraAdkanit());
            DRWS1_txtAccount.setText(getUserSessionData().getSelectedAccountNumber());
            initFyi(DRWS1_fyiLayout, data.getCommentsList(), DRWS1_ScrollView);
            balanceDayilyRate = data.getEstimatedSavingsWithdrawalAmount();
            // Removes each character in REMOVE_CHARS in turn, leaving a plain number that
            // setAmountforCicle can parse.
            for (char removeChar : REMOVE_CHARS.toCharArray()) {
                balanceDayilyRate = balanceDayilyRate.replace("" + removeChar, "");
            }
            // Only commas are removed here, so any currency sign or spaces in the source string
            // stay in totalPeryAmount.
            totalPeryAmount = data.getEstimatedSavingsWithdrawalAmount().replace(",", "");
            DRWS1_redCircle = setCustemCircel(DRWS1_includeCiecle, getResources()
                    .getString(R.string.balance_dailyrate),
                    data.getEstimatedSavingsWithdrawalAmountWithCurrency());
        }
    }

    public String getDateForWithdrawal() {
        log("getDateForWithdrawal");
        // Reformats the displayed date into yyyyMMdd. This needs initFieldsData to have created
        // DRWS1_txtDateValue.
        return DateUtils.formatDate(DRWS1_txtDateValue.getText().toString(), "yyyyMMdd");
    }

    public void setAmount(final String amount) {
        log("setAmount");
        DRWS1_txtAmountForWithdrawal.setText(amount);
    }
    
    public void setDateForWithdrawal(final String date) {
        log("setDateForWithdrawal");
        DRWS1_txtDateValue.setText(date);
    }

    public String getAmount() {
        log("getAmount");
        String retVal = DRWS1_txtAmountForWithdrawal.getText().toString();
        // In full mode the field text is ignored and the stored total is returned.
        if (isFullWithdrawal) {
            retVal = totalPeryAmount;
        }
        return retVal;
    }
    
    public boolean getIsFullWithdrawal() {
        log("getIsFullWithdrawal");
        return isFullWithdrawal;
    }
    
    public WITHDRAWAL_TYPE getWithdrawalType() {
        WITHDRAWAL_TYPE retVal = WITHDRAWAL_TYPE.PARTIAL;
        if (getIsFullWithdrawal()) {
            retVal = WITHDRAWAL_TYPE.FULL;
        }
        return retVal;
    }

    public float getCircleAmount() {
        log("getCircleAmount");
        return currentCircleAmount;
    }

    public String getSugIska() {
        // Needs initFieldsData to have set periWithdrawalTypes. The first block whose
        // getMetegHazantSchum equals the current type's value wins, and null is returned when none
        // match.
        for (PikadonWithdrawalMovilutScreenBlock periType : periWithdrawalTypes) {
            if (periType.getMetegHazantSchum().equals(getWithdrawalType().getValue())) {
                return periType.getSugIska();
            }
        }
        return null;
    }

    // Updates the red circle to show the entered amount as a share of the estimated balance
    private void setAmountforCicle() {
        log("setAmountforCicle");
        String AmountForWithdrawal = DRWS1_txtAmountForWithdrawal.getText().toString();
        CurrentAmount = AmountForWithdrawal;
        log("AmountForWithdrawal=" + AmountForWithdrawal);

        float sumAmount = 0;
        // Empty or unparseable text counts as 0, so the circle empties instead of throwing.
        if (!TextUtils.isEmpty(AmountForWithdrawal)) {
            sumAmount = 0;
            try {
                sumAmount = Float.valueOf(AmountForWithdrawal);
            } catch (Exception e) {
                sumAmount = 0;
            }
        } else {
            sumAmount = 0;
        }
        log("sumAmount=" + sumAmount);
        String stringEstimatedAmount = balanceDayilyRate.replace(",", "");
        log("stringEstimatedAmount=" + stringEstimatedAmount);
        // Example: entering "500" against a balance of "2,000" gives 2000, then a ratio of 0.25,
        // then 90 degrees.
        float estimatedAmount = Float.valueOf(stringEstimatedAmount);
        log("estimatedAmount=" + estimatedAmount);
        float amount = sumAmount / estimatedAmount;
        log("amount=" + amount);
        currentCircleAmount = 360 * amount;
        DRWS1_redCircle.setAmount(amount * 360, 0);
    }
    
    public String getMezahePikadon() {
    	// Reads from retrievedData, so initFieldsData must have been called first.
    	return retrievedData.getMezahePikadon();
    }

    /**
     * In full mode the amount input is hidden with GONE, so it takes no layout space. Partial mode
     * shows it again.
     */
    private void handleAmountInputVisibility(final boolean shouldBeVisible) {
        if (DRWS1_includeAmount != null) {
            if (shouldBeVisible) {
                DRWS1_includeAmount.setVisibility(View.VISIBLE);
            } else {
                DRWS1_includeAmount.setVisibility(View.GONE);
            }
        }
    }
}
