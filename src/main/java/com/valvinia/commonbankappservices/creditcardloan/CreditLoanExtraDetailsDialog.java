/*
 * Shows a full-screen dialog with the details of one instant credit confirmation and records
 * whether the user accepted them. The constructor keeps the context and the confirmation data.
 * onCreate sizes the window, inflates the layout and then calls initialize, which looks up the
 * views, fills them from the data's getters and wires the three buttons. The agree button starts
 * disabled and is enabled only once the custom scroll view reports that it reached its bottom.
 * Agree sets agreedToTerms to true and dismisses, back sets it to false and dismisses, and close
 * only dismisses, so callers read isAgreedToTerms after the dialog closes.
 */
package com.valvinia.commonbankappservices.creditcardloan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutConfirm;

public class CreditLoanExtraDetailsDialog extends Dialog {

    /**
     * Tag passed to LogUtils in onCreate.
     */
    private final String TAG = "CreditLoanExtraDetailsDialog";
    /**
     * Starts false and is changed only by the agree and back listeners; because it is public,
     * callers can read it directly or through isAgreedToTerms.
     */
    public boolean agreedToTerms = false;
    private Context context;
    /**
     * Its getters supply every value and every sub-label shown in the dialog.
     */
    private InstantCreditMovilutConfirm data;
    private ImageView ASFALE_ImgClose;
    private FontableButton btnNext;
    private FontableButton btnPrev;
    /**
     * Its bottom-reached callback is the only place that unlocks the agree button.
     */
    private CreditCustomScrollView ASFALE_scroll;

    // UI Elements
    private FontableTextView AFAL2_matara, AFAL2_mataraValue, AFAL2_paymentAmount, AFAL2_paymentAmount_sub, AFAL2_paymentAmountValue,
            AFAL2_firstPaymentAmount, AFAL2_firstPaymentAmount_sub,
            AFAL2_firstPaymentAmountValue, AFAL2_kerenAmountValue, AFAL2_monthlyPaymentAmount,
            AFAL2_monthlyPaymentAmount_sub, AFAL2_monthlyPaymentAmountValue, AFAL2_LoanDue_sub, AFAL2_LoanDue_Value,
            AFAL2_firstPaymentDateValue, AFAL2_lastPaymentDate, AFAL2_lastPaymentDate_sub, AFAL2_lastPaymentDateValue,
            AFAL2_intrestRate_sub, AFAL2_intrestRateValue,
            AFAL2_adjustedIntrest_sub, AFAL2_adjustedIntrestValue, AFAL2_genaralText, AFAL2_wzd_btns_txt;

    /**
     * The theme goes straight to Dialog; views are not touched here because they exist only after
     * setContentView runs in onCreate.
     */
    public CreditLoanExtraDetailsDialog(Context context, int theme, InstantCreditMovilutConfirm data) {
        super(context, theme);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // MATCH_PARENT in both directions makes the dialog fill the window instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must run before initialize, since findViewById only finds views in the inflated layout.
        setContentView(R.layout.ask_for_a_loan_extra_details_layout);

        initialize();

    }

    private void initialize() {
        // setting up the close button
        this.ASFALE_ImgClose = (ImageView) findViewById(R.id.ASFALE_ImgClose);
        // The close label for accessibility comes from the session's static data, not from string
        // resources.
        ASFALE_ImgClose.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        btnNext = (FontableButton) findViewById(R.id.MWL_btnNext);
        btnPrev = (FontableButton) findViewById(R.id.MWL_btnPrev);
        btnNext.setText(context.getString(R.string.credit_loan_agree));
        btnPrev.setText(context.getString(R.string.sc_back));
        // next button will be enabled when user scrolls the whole view
        btnNext.setEnabled(false);
        // back_btn styles the locked state; the scroll callback swaps it for continue_btn when it
        // enables the button.
        btnNext.setBackgroundResource(R.drawable.back_btn);

        ASFALE_scroll = (CreditCustomScrollView) findViewById(R.id.ASFALE_scroll);
        // The callback only enables the button, and nothing in this class disables it again, so
        // scrolling back up leaves agree available.
        ASFALE_scroll.setOnScrollReachedBottom(new CreditCustomScrollView.OnScrollReachedBottom() {
            @Override
            public void onScrollRichedBottom() {
                btnNext.setEnabled(true);
                btnNext.setBackgroundResource(R.drawable.continue_btn);
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the flag keeps an earlier agree from the same dialog instance from
                // being reported.
                agreedToTerms = false;
                CreditLoanExtraDetailsDialog.this.dismiss();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                agreedToTerms = true;
                CreditLoanExtraDetailsDialog.this.dismiss();
            }
        });

        // text views
        AFAL2_matara = (FontableTextView) findViewById(R.id.AFAL2_matara);
        AFAL2_mataraValue = (FontableTextView) findViewById(R.id.AFAL2_mataraValue);
        // Both views start hidden so the row appears only when there is text to show.
        AFAL2_matara.setVisibility(View.GONE);
        AFAL2_mataraValue.setVisibility(View.GONE);

        if (null != data) {
            // Null and empty text both keep the row hidden; for example, "" leaves both views
            // GONE.
            if (null != data.getTeurMatratHalvaa() && !data.getTeurMatratHalvaa().isEmpty()) {
                AFAL2_matara.setVisibility(View.VISIBLE);
                AFAL2_mataraValue.setVisibility(View.VISIBLE);
                AFAL2_mataraValue.setText(data.getTeurMatratHalvaa());
            }
        }

        AFAL2_paymentAmount_sub = (FontableTextView) findViewById(R.id.AFAL2_paymentAmount_sub);
        AFAL2_paymentAmount = (FontableTextView) findViewById(R.id.AFAL2_paymentAmount);
        AFAL2_paymentAmountValue = (FontableTextView) findViewById(R.id.AFAL2_paymentAmountValue);
        AFAL2_firstPaymentAmount = (FontableTextView) findViewById(R.id.AFAL2_firstPaymentAmount);
        AFAL2_firstPaymentAmount_sub = (FontableTextView) findViewById(R.id.AFAL2_firstPaymentAmount_sub);
        AFAL2_firstPaymentAmountValue = (FontableTextView) findViewById(R.id.AFAL2_firstPaymentAmountValue);
        AFAL2_kerenAmountValue = (FontableTextView) findViewById(R.id.AFAL2_kerenAmountValue);
        AFAL2_monthlyPaymentAmount = (FontableTextView) findViewById(R.id.AFAL2_monthlyPaymentAmount);
        AFAL2_monthlyPaymentAmount_sub = (FontableTextView) findViewById(R.id.AFAL2_monthlyPaymentAmount_sub);
        AFAL2_monthlyPaymentAmountValue = (FontableTextView) findViewById(R.id.AFAL2_monthlyPaymentAmountValue);
        AFAL2_LoanDue_sub = (FontableTextView) findViewById(R.id.AFAL2_LoanDue_sub);
        AFAL2_LoanDue_Value = (FontableTextView) findViewById(R.id.AFAL2_LoanDue_Value);
        AFAL2_firstPaymentDateValue = (FontableTextView) findViewById(R.id.AFAL2_firstPaymentDateValue);
        AFAL2_lastPaymentDate = (FontableTextView) findViewById(R.id.AFAL2_lastPaymentDate);
        AFAL2_lastPaymentDate_sub = (FontableTextView) findViewById(R.id.AFAL2_lastPaymentDate_sub);
        AFAL2_lastPaymentDateValue = (FontableTextView) findViewById(R.id.AFAL2_lastPaymentDateValue);
        AFAL2_intrestRate_sub = (FontableTextView) findViewById(R.id.AFAL2_intrestRate_sub);
        AFAL2_intrestRateValue = (FontableTextView) findViewById(R.id.AFAL2_intrestRateValue);
        AFAL2_adjustedIntrest_sub = (FontableTextView) findViewById(R.id.AFAL2_adjustedIntrest_sub);
        AFAL2_adjustedIntrestValue = (FontableTextView) findViewById(R.id.AFAL2_adjustedIntrestValue);
        AFAL2_genaralText = (FontableTextView) findViewById(R.id.AFAL2_genaralText);
        AFAL2_wzd_btns_txt = (FontableTextView) findViewById(R.id.AFAL2_wzd_btns_txt);

        // Only the exact string "false" takes this branch, which shows the first-payment row; any
        // other value, such as "true" or "False", takes the else branch and hides it.
        if (data.getMisparTashlumimCdshDisplayEmpty().equals("false")) {
            AFAL2_paymentAmount.setText(context.getString(R.string.credit_loan_extra_num_of_payments_short));
            AFAL2_paymentAmount_sub.setVisibility(View.VISIBLE);
            // The cast requires a RelativeLayout parent; the BELOW rule puts the first-payment row
            // under the now visible sub-label.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) AFAL2_firstPaymentAmount.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, AFAL2_paymentAmount_sub.getId());
            AFAL2_paymentAmount_sub.setText(context.getString(R.string.credit_loan_payments_are_monthy));
            AFAL2_firstPaymentAmount.setVisibility(View.VISIBLE);
            AFAL2_firstPaymentAmount_sub.setVisibility(View.VISIBLE);
            AFAL2_firstPaymentAmountValue.setVisibility(View.VISIBLE);

            AFAL2_firstPaymentAmountValue.setText(data.getScmTashlumCdsRishon());

            RelativeLayout.LayoutParams lpMonthly = (RelativeLayout.LayoutParams) AFAL2_monthlyPaymentAmount
                    .getLayoutParams();
            // The monthly row is anchored under the first-payment sub-label here and under the
            // payment-amount row in the else branch, so it always follows the last visible row.
            lpMonthly.addRule(RelativeLayout.BELOW, AFAL2_firstPaymentAmount_sub.getId());
            AFAL2_monthlyPaymentAmount.setText(context.getString(R.string.credit_loan_extra_month_payment_amount_long));
        } else {
            AFAL2_paymentAmount.setText(context.getString(R.string.credit_loan_extra_num_of_payments));
            AFAL2_paymentAmount_sub.setVisibility(View.GONE);
            AFAL2_firstPaymentAmount.setVisibility(View.GONE);
            AFAL2_firstPaymentAmount_sub.setVisibility(View.GONE);
            AFAL2_firstPaymentAmountValue.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) AFAL2_monthlyPaymentAmount.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, AFAL2_paymentAmount.getId());
        }

        AFAL2_kerenAmountValue.setText(data.getSchumHalvaaMevukashFormatted());

        // The period is joined with a space and the payments string, for example "12 " followed by
        // that resource text.
        AFAL2_paymentAmountValue.setText(data.getTkufatHalvaaMevukash() + " "
                + context.getString(R.string.credit_loan_step1_payments));
        AFAL2_monthlyPaymentAmountValue.setText(data.getSchumTashlumShotef());
        AFAL2_LoanDue_Value.setText(data.getTaarich8MatanHalvaa());
        AFAL2_firstPaymentDateValue.setText(data.getTaarich8TashlumRishon());
        AFAL2_lastPaymentDateValue.setText(data.getTaarich8TshAcharon());
        AFAL2_intrestRateValue.setText(data.getShrRibitSnaMishtana());
        AFAL2_adjustedIntrestValue.setText(data.getRibitMetoemetShnatit());
        // This runs in both branches, so the view holds the value even when the else branch has
        // hidden it.
        AFAL2_firstPaymentAmountValue.setText(data.getScmTashlumCdsRishon());

        // TextUtils.isEmpty treats null and "" the same and falls back to
        // getSchumTashlumShotefText, which also fills the monthly sub-label below.
        if (TextUtils.isEmpty(data.getSchumHatashlumText())) {
            AFAL2_firstPaymentAmount_sub.setText(data.getSchumTashlumShotefText());
        } else {
            AFAL2_firstPaymentAmount_sub.setText(data.getSchumHatashlumText());
        }

        AFAL2_LoanDue_sub.setText(data.getMoedMatanHalvaaText());
        AFAL2_lastPaymentDate_sub.setText(data.getTaarichTashlumAcharonText());
        AFAL2_intrestRate_sub.setText(data.getShiurRibitText());
        AFAL2_adjustedIntrest_sub.setText(data.getShiurRibitMetoemetText());
        AFAL2_monthlyPaymentAmount_sub.setText(data.getSchumTashlumShotefText());
        // The agree caption is pre-login text looked up by its fixed key.
        AFAL2_wzd_btns_txt.setText(UserSessionData.getInstance().getPreLoginText("instant-credit-step2-i-agree-text"));
        AFAL2_genaralText.setText(data.getSettlementText());
        // Close leaves agreedToTerms unchanged, so on a fresh dialog it still reads false.
        ASFALE_ImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CreditLoanExtraDetailsDialog.this.dismiss();

            }
        });

    }

    /**
     * Returns the same field that the button listeners set, so its value has meaning only after
     * the dialog has been dismissed.
     */
    public boolean isAgreedToTerms() {
        return agreedToTerms;
    }

}
