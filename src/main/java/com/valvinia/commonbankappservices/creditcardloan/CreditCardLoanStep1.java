/*
 * Runs the first step of a credit-card loan wizard, where the user enters a loan amount, a loan
 * period and a first payment date, and sometimes picks a target from a spinner. onCreateViewInit
 * inflates and wires the views, and initFieldsData then fills the limits and defaults from an
 * InstantCreditMovilutStart and shows the form. Editing a field clears the shown payment. The show
 * button and the date dialog validate the input, then ask the host CreditCardLoanActivity to
 * calculate, and setMonthlyIntrest takes the result back into the step. The fields data,
 * loanFirstDate, schumTashlumShotef and comments are shared across these calls, and
 * checkEmptyFeilds runs the full validation.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.SelectBean;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutCalc;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutStart;

import java.util.ArrayList;
import java.util.List;

/**
 * Every validation and getter that reads data needs initFieldsData to have run first, and
 * initFieldsData needs the views that onCreateViewInit creates.
 */
public class CreditCardLoanStep1 extends AbstractWizardStep {
    //Layouts
    private ScrollView AFAL1_ScrollView;
    private LinearLayout AFAL1_layoutLoanAmount;
    private FontableTextView AFAL1_loanAmountText, AFAL1_detailsHeader, AFAL1_spinnerTitle, WPDS2_txtCheckIntrest, WPDS2_txtIntrestValue;
    private AutoResizeEditText AFAL1_loanAmountET, AFAL1_loanPeriodET;
    private RelativeLayout AFAL1_layoutLoanPeriod, AFAL1_layoutShowPayment;
    private FontableTextView AFAL1_loanPeriodText, CETSL_txtLabel;
    private View AFAL1_fyiLayout;
    /**
     * Starts as the default date from data, is replaced by the date the user picks in the dialog,
     * and is passed to every calculation request.
     */
    private String loanFirstDate = "";
    private InstantCreditMovilutStart data;
    private View AFAL1_includeDate;
    private Button CETSL_btnShow;
    private FontableTextView tv_loan_step1_condition;
    /**
     * Rebuilt on each calculation result so the FYI list shows the start comments followed by that
     * result's comments.
     */
    private List<Comment> comments = new ArrayList<>();
    private String strMonthsOfReturn = null;
    private String selectedSpinnerItemID = "";
    private String mMinimumNoMonth;
    private String mMaximumNoMonth;
    /**
     * Holds the value from the most recent calculation result and stays null until the first
     * result arrives.
     */
    private String schumTashlumShotef;
    private FontableTextView AFAL1_txtDateValue;

    //Spinner
    private RelativeLayout T3PS1_layoutBank;
    private SpinnerButton T3PS1_spnBtnBank;
    private RelativeLayout rlSpinnerContainer;
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v;

        // With no container, no views are created and null is returned, so every view field stays
        // unset.
        if (container == null) {
            v = null;
        } else {
            v = inflater.inflate(R.layout.ask_for_a_loan_step_1, container, false);

            AFAL1_ScrollView = (ScrollView) v.findViewById(R.id.AFAL1_ScrollView);
            // Kept hidden until initFieldsData has filled it, so the user never sees the labels
            // without their limits.
            AFAL1_ScrollView.setVisibility(View.GONE);
            WPDS2_txtCheckIntrest = (FontableTextView) v.findViewById(R.id.WPDS2_txtCheckIntrest);
            WPDS2_txtIntrestValue = (FontableTextView) v.findViewById(R.id.WPDS2_txtIntrestValue);



            AFAL1_layoutLoanAmount = (LinearLayout) v.findViewById(R.id.AFAL1_loanAmountET);
            AFAL1_loanAmountText = (FontableTextView) v.findViewById(R.id.AFAL1_loanAmountText);
            // The AutoResizeEditText returned here is the field that getAmount reads; the period
            // field below is built the same way and read by getLoanPeriod.
            AFAL1_loanAmountET = setCustemEditText(AFAL1_layoutLoanAmount, "", InputType.TYPE_CLASS_NUMBER, 13, (String) AFAL1_loanAmountText.getText());
            AFAL1_layoutLoanPeriod = (RelativeLayout) v.findViewById(R.id.AFAL1_layoutLoanPeriod);
            AFAL1_loanPeriodText = (FontableTextView) v.findViewById(R.id.AFAL1_loanPeriodText);
            AFAL1_loanPeriodET = setCustemEditText(AFAL1_layoutLoanPeriod, "", InputType.TYPE_CLASS_NUMBER, 3, (String) AFAL1_loanPeriodText.getText());
            AFAL1_includeDate = v.findViewById(R.id.AFAL1_includeDate);
            View label = v.findViewById(R.id.AFAL1_loanPaymentDayText);
            // Ties the payment-day label to the date view so accessibility services read them
            // together.
            ViewCompat.setLabelFor(label, R.id.AFAL1_includeDate);
            AFAL1_layoutShowPayment = (RelativeLayout) v.findViewById(R.id.AFAL1_layoutShowPayment);

            AFAL1_spinnerTitle = (FontableTextView) v.findViewById(R.id.AFAL1_spinnerTitle);
            CETSL_txtLabel = (FontableTextView) AFAL1_layoutShowPayment.findViewById(R.id.CETSL_txtLabel);
            CETSL_btnShow = (Button) AFAL1_layoutShowPayment.findViewById(R.id.CETSL_btnShow);

            tv_loan_step1_condition = (FontableTextView) AFAL1_ScrollView.findViewById(R.id.tv_loan_step1_condition);

            AFAL1_detailsHeader = (FontableTextView) v.findViewById(R.id.AFAL1_detailsHeader);

            //Spinner
            rlSpinnerContainer = (RelativeLayout) v.findViewById(R.id.AFAL1_rl_spinner_container);
            T3PS1_layoutBank = (RelativeLayout) v.findViewById(R.id.T3PS1_layoutBank);
            T3PS1_spnBtnBank = (SpinnerButton) v.findViewById(R.id.T3PS1_spnBtnBank);

            AFAL1_fyiLayout = v.findViewById(R.id.AFAL1_fyiLayout);


            // The calculation is requested only after amount and period pass
            // checkFirstEmptyFeilds, and with showNewIntrest true. The text set right after it is
            // whatever the last setMonthlyIntrest stored. setMonthlyIntrest also sets this text
            // itself when showNewIntrest is true.
            CETSL_btnShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isValid = checkFirstEmptyFeilds();
                    if (isValid) {
                        reCalcInterestRate(true);
                        WPDS2_txtCheckIntrest.setText(schumTashlumShotef);
                    }
                }
            });


            // Any editor action clears the shown payment, so a result computed for older input is
            // not left on screen. Returning false lets the default action, such as moving to the
            // next field, still happen.
            AFAL1_loanAmountET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    resetMonthlyIntrest();
                    return false;
                }
            });

            AFAL1_loanPeriodET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    resetMonthlyIntrest();
                    return false;
                }
            });

            // When the view is rebuilt after data was already set, the data is applied again to
            // the new views.
            if (data != null) {
                initFieldsData(data);
            }
        }
        return v;
    }

    /**
     * Hides the spinner, the header and the spinner title first, so only the branch chosen by the
     * session flag makes its own views visible. Any exception is printed and swallowed, which
     * leaves the views in whatever state they had reached.
     */
    private void setStepTitle(InstantCreditMovilutStart data) {
        try {
            rlSpinnerContainer.setVisibility(View.GONE);
            AFAL1_detailsHeader.setVisibility(View.GONE);
            AFAL1_spinnerTitle.setVisibility(View.GONE);

            final boolean isCreditCardLoanSpinnerEnabled = UserSessionData.getInstance().getAndroidData().getKeys().isCreditCardLoanSpinnerEnabled();

            if(isCreditCardLoanSpinnerEnabled) {
                rlSpinnerContainer.setVisibility(View.VISIBLE);
                AFAL1_spinnerTitle.setVisibility(View.VISIBLE);
                final ArrayList<Pair<String, String>> spinnerItemsArr = getSpinnerStubItems(data.getTargets());

                ViewCompat.setLabelFor(AFAL1_spinnerTitle, T3PS1_layoutBank.getId());

                T3PS1_spnBtnBank.initSpinnerFontable(getActivity().getBaseContext(), spinnerItemsArr, T3PS1_spnBtnBank);
                // The first item is preselected. checkEmptyFeilds rejects the item id "0", so if
                // the first key is "0" the user must choose another item before continuing.
                T3PS1_spnBtnBank.setSpinnerItemId(spinnerItemsArr.get(0).first);
                selectedSpinnerItemID = spinnerItemsArr.get(0).first;

                T3PS1_layoutBank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            T3PS1_spnBtnBank.openDialog();
                        }
                    });
            }
            else
            {
                AFAL1_detailsHeader.setText(data.getTeurMatratHalvaa());
                AFAL1_detailsHeader.setVisibility(View.VISIBLE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Maps each SelectBean to a Pair of key and value, keeping the list order. If the list is
     * null, the exception is caught and an empty list is returned.
     */
    private ArrayList<Pair<String,String>> getSpinnerStubItems(List<SelectBean> items)
    {
        ArrayList<Pair<String,String>> retVal = new ArrayList<>();

        try{

            for (SelectBean curr : items){
                retVal.add(new Pair<>(curr.getKey(),curr.getValue()));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return retVal;
    }
    public void initFieldsData(final InstantCreditMovilutStart data) {
        this.data = data;
        // Both labels embed the limits from data: the amount label uses the formatted minimum and
        // maximum, and the period label uses the raw month limits.
        AFAL1_loanAmountText.setText(getString(R.string.credit_loan_step1_loan_amount, data.getSchumHalvaaMevukash_minValueFormatted(), data.getSchumHalvaaMevukash_maxValueFormatted()));
        AFAL1_loanPeriodText.setText(getString(R.string.credit_loan_step1_loan_period, data.getTkufatHalvaaMevukash_minValue(), data.getTkufatHalvaaMevukash_maxValue()));
        mMinimumNoMonth = data.getTkufatHalvaaMevukash_minValue();
        mMaximumNoMonth = data.getTkufatHalvaaMevukash_maxValue();
        loanFirstDate = data.getTaarich8TashlumRishon();
        // The date view starts on the default first-payment date, bounded by that date's minimum
        // and maximum from data.
        AFAL1_txtDateValue = setCustemEditTextDateNoOnClick(AFAL1_includeDate, data.getTaarich8TashlumRishon(), data.getTaarich8TashlumRishon_minValue(), data.getTaarich8TashlumRishon_maxValue(), data.getTaarich8TashlumRishon(), false);
        final View CETDL_txtDate = AFAL1_includeDate.findViewById(R.id.CETDL_txtDate);
        // Both the inner date text and its container open the date dialog, and only once amount
        // and period pass validation. The dialog always starts from the default date in data, not
        // from the last date chosen.
        CETDL_txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = checkFirstEmptyFeilds();
                if (isValid) {
                    openDialog(data.getTaarich8TashlumRishon(), data.getTaarich8TashlumRishon_minValue(), data.getTaarich8TashlumRishon_maxValue());
                }

            }
        });
        AFAL1_includeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValid = checkFirstEmptyFeilds();
                if (isValid) {
                    openDialog(data.getTaarich8TashlumRishon(), data.getTaarich8TashlumRishon_minValue(), data.getTaarich8TashlumRishon_maxValue());
                }
            }
        });
        setStepTitle(data);
        // The FYI starts with the start comments only; setMonthlyIntrest rebuilds it later with
        // the calculation comments added.
        initFyi(AFAL1_fyiLayout, data.getCommentsList(), AFAL1_ScrollView);
        setFyiTitle(AFAL1_fyiLayout, getString(R.string.credit_loan_step1_fyi));
        AFAL1_ScrollView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        log("onDismiss");
        // The dialog is cast to DateDialog. Nothing changes when no date was chosen, so
        // loanFirstDate keeps its last value.
        if (((DateDialog) dialog).getFromDate() != null) {
            String fromDate = ((DateDialog) dialog).getFromDate();
            // Clears the payment value first; the label that follows then depends on whether the
            // chosen date equals the default one.
            resetMonthlyIntrest();
            AFAL1_txtDateValue.setText(fromDate);
            loanFirstDate = fromDate;
            if (fromDate.equals(data.getTaarich8TashlumRishon()))
                WPDS2_txtCheckIntrest.setText(getString(R.string.credit_loan_step1_monthly_payment));
            else {
                WPDS2_txtCheckIntrest.setText(getString(R.string.credit_loan_step1_more_than_monthly_payment));
            }
            // Recalculates without showing the new amount. Clearing the FYI clicked flag then
            // means that, when start comments exist, checkEmptyFeilds fails until the user opens
            // the FYI again.
            reCalcInterestRate(false);
            setFyiClicked(false);
        }
    }

    @Override
    public boolean onFinishStep() {
        return true;
    }

    /**
     * The cast needs the host activity to be CreditCardLoanActivity. Amount and period are sent as
     * the raw strings from the fields.
     */
    private void reCalcInterestRate(boolean showNewIntrest) {
        ((CreditCardLoanActivity) getActivity()).initServerDataCalc(showNewIntrest, getAmount(), getLoanPeriod(), getLoanFirstDate());
    }

    public String getMaxAmount() {
        return data.getSchumHalvaaMevukash_maxValue();
    }

    public String getMinAmount() {
        return data.getSchumHalvaaMevukash_minValue();
    }

    public String getAmount() {
        // Returns an empty string rather than null when the field is empty; getLoanPeriod below
        // does the same.
        return TextUtils.isEmpty(AFAL1_loanAmountET.getText()) ? "" : AFAL1_loanAmountET.getText().toString();
    }

    public String getMaxMonth() {
        return data.getTkufatHalvaaMevukash_maxValue();
    }

    public String getMinMonth() {
        return data.getTkufatHalvaaMevukash_minValue();
    }

    public String getLoanPeriod() {
        return TextUtils.isEmpty(AFAL1_loanPeriodET.getText()) ? "" : AFAL1_loanPeriodET.getText().toString();
    }

    public String getLoanFirstDate() {
        return loanFirstDate;
    }

    public void setMonthlyIntrest(boolean showNewIntrest, InstantCreditMovilutCalc result) {
        // The comment list is cleared and refilled, start comments first and then the result's
        // comments, so repeated results do not pile up.
        schumTashlumShotef = result.getSchumTashlumShotef();
        comments.clear();
        if (data.getCommentsList() != null) {
            comments.addAll(data.getCommentsList());
        }
        comments.addAll(result.getCommentsList());
        // The clicked flag is read before initFyi and restored after it, so rebuilding the FYI
        // list keeps the user's clicked state.
        boolean isFyiClicked = getFyiClicked();
        initFyi(AFAL1_fyiLayout, comments, AFAL1_ScrollView);
        if (showNewIntrest) {

            WPDS2_txtCheckIntrest.setText(schumTashlumShotef);
            String  value= WPDS2_txtCheckIntrest.getText().toString();
            // The new payment text is announced so that screen-reader users hear the result
            // without moving focus.
            BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), "" + value);
            Log.d("acc_mittel",  value +" woww");
        }
        setFyiClicked(isFyiClicked);
    }

    public void resetMonthlyIntrest() {
        WPDS2_txtCheckIntrest.setText(getString(R.string.credit_loan_step1_monthly_payment));
        WPDS2_txtIntrestValue.setText("");
    }

    /**
     * Checks run in order, and the first failure opens one alert and returns false: the spinner
     * item, then amount and period, then the first payment date, then whether the FYI was opened
     * while start comments exist. For example, with the spinner enabled and item id "0", only the
     * spinner alert appears and the later checks are skipped.
     */
    public boolean checkEmptyFeilds() {
        boolean result = false;
        final boolean isCreditCardLoanSpinnerEnabled = UserSessionData.getInstance().getAndroidData().getKeys().isCreditCardLoanSpinnerEnabled();

        if (isCreditCardLoanSpinnerEnabled && T3PS1_spnBtnBank!= null && T3PS1_spnBtnBank.getSpinnerItemId().equals("0")) {
            getErrorManager().openAlertDialog(getActivity(), " " + getResources().getString(R.string.credit_loan_step1_spinner_msg));
        }
        else if (checkFirstEmptyFeilds()) {
            if (ValidationUtils.checkNull(getLoanFirstDate())) {
                getErrorManager().openAlertDialog(getActivity(), 1, " " + getResources().getString(R.string.credit_loan_step1_payment_date_message));
            } else if (!getFyiClicked() && (data.getCommentsList() != null && data.getCommentsList().size() > 0)) {
                getErrorManager().openAlertDialog(getActivity(), getString(R.string.credit_loan_interest_msg));
            } else
                result = true;
        }
        return result;
    }

    /**
     * Amount is checked before period: empty, below the minimum (error 3047 with the formatted
     * minimum appended), then above the maximum (error 3048). Only the first failing check raises
     * an alert.
     */
    private boolean checkFirstEmptyFeilds() {
        boolean result = false;
        if (ValidationUtils.checkNull(getAmount())) {
            getErrorManager().openAlertDialog(getActivity(), 1, " " + AFAL1_loanAmountText.getText());
        } else if (ValidationUtils.checkSmallerThan(getAmount(), data.getSchumHalvaaMevukash_minValue())) {
            getErrorManager().openAlertDialog(getActivity(), 3047, " " + data.getSchumHalvaaMevukash_minValueFormatted());
        } else if (ValidationUtils.checkBiggerThan(getAmount(), data.getSchumHalvaaMevukash_maxValue())) {
            getErrorManager().openAlertDialog(getActivity(), 3048);
        } else if (ValidationUtils.checkNull(getLoanPeriod())) {
            getErrorManager().openAlertDialog(getActivity(), 1, " " + AFAL1_loanPeriodText.getText());
        } else if (ValidationUtils.checkSmallerThan(getLoanPeriod(), data.getTkufatHalvaaMevukash_minValue()) || ValidationUtils.checkBiggerThan(getLoanPeriod(), data.getTkufatHalvaaMevukash_maxValue())) {
            String message286 = getErrorManager().getErrorMessage(286);
            // The replacement runs only on a non-empty message, so a null message is passed
            // through to the alert unchanged.
            if (!TextUtils.isEmpty(message286)) {
                message286 = message286.replace("XX", data.getTkufatHalvaaMevukash_minValue());
                message286 = message286.replace("YY", data.getTkufatHalvaaMevukash_maxValue());
            }
            getErrorManager().openAlertDialog(getActivity(), message286);
        } else
            result = true;
        return result;
    }


    /**
     * Returns the selected item id, or an empty string if reading the spinner throws.
     */
    public String getSelectedBeanKey() {

        String retVal = "";

       try
       {
        retVal =  T3PS1_spnBtnBank.getSpinnerItemId();
       }catch (Exception e)
       {
           e.printStackTrace();
       }

        return retVal;
    }

    public String getSelectedBeanValue() {

        String retVal = "";

        try
        {
            // Unlike the key getter, this one checks for a missing spinner directly and returns an
            // empty string in that case.
            if(T3PS1_spnBtnBank!= null) {
                retVal = T3PS1_spnBtnBank.getSpinnerItemValue();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return retVal;
    }

}
