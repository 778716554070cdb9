/*
 * Shows the second step of a credit-loan wizard: a summary table of loan terms, an opener for the
 * agreement document, the product name and an optional info notice. onCreateViewInit inflates the
 * layout and binds the views. initStep2Data must come after it, because it stores the response and
 * then fills those views. It builds the table, wires the opener to either an in-app HTML dialog or
 * the host activity's PDF handling, and sets the texts. The isAgree flag is shared by both
 * openers, the dialog callbacks and the getApproved/setApproved pair.
 */
package com.valvinia.commonbankappservices.dravevex;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.dravevex.adapters.CreditLoanTableAdapter;
import com.valvinia.commonbankappservices.dravevex.adapters.RowItemObject;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2.CreditLoanStep2Response;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public class CreditLoanStep2 extends AbstractWizardStep {

    private LinearLayout mOpenDocumentsContainer;
    private MultiScrollView mScrollView;
    private CustomTableLayout mTableLayout;
    private ImageView mOpenDocuments;
    private FontableTextView mSignAgreementText;
    /**
     * Response from the last initStep2Data call. It is read by initTable, initTexts and initHtml,
     * so it must be set before any of them runs.
     */
    private CreditLoanStep2Response mData;
    /**
     * Whether the user has accepted the agreement. Each initPdf or initHtml call sets it back to
     * false. Only the HTML dialog callbacks or setApproved change it after that.
     */
    private boolean isAgree = false;
    private FontableTextView mLoanProductName;
    private FontableTextView mLoanProductHeader;
    private View mFyiView;
    /**
     * Rebuilt on every initTable call from a fresh row list, so the previous adapter is dropped
     * each time.
     */
    private CreditLoanTableAdapter mAdapter;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the wizard framework receives the returned view and
        // attaches it itself.
        final View v = inflater.inflate(R.layout.credit_loans_step2_layout, container, false);
        ((CreditLoanActivity) getActivity()).setSeperatorVisibility(true);
        // Binding happens here, so every view field stays null until the view is created. Calling
        // initStep2Data before this point would dereference null views.
        initViews(v);
        return v;
    }

    /**
     * Only looks up views by id; no data is applied yet.
     */
    private void initViews(View v) {
        mScrollView = v.findViewById(R.id.scroll_view);
        mTableLayout = v.findViewById(R.id.costume_table_layout_container);
        mOpenDocuments = v.findViewById(R.id.view_agreement_button);
        mOpenDocumentsContainer = v.findViewById(R.id.agreement_container);
        mSignAgreementText = v.findViewById(R.id.sign_agreement_text);
        mLoanProductName = v.findViewById(R.id.loan_product_name);
        mLoanProductHeader = v.findViewById(R.id.loan_product_header);
        mFyiView = v.findViewById(R.id.fyi_step2_attention);
    }

    /**
     * Entry point for step data, called after view creation. The call order matters: mData must be
     * assigned before initTable and initTexts read it.
     */
    public void initStep2Data(CreditLoanStep2Response data) {
        mData = data;
        initTable();
        // Every link of the metadata chain down to the PDF content is checked. An HTML agreement
        // dialog is used only when that content exists; any null along the way falls back to the
        // PDF path.
        if (data.getMetaData() != null && data.getMetaData().getAttributes() != null && data.getMetaData().getAttributes().getPdfRestUrlMetadata() != null && data.getMetaData().getAttributes().getPdfRestUrlMetadata().getContent() != null) {
            initHtml(data.getMetaData().getAttributes().getPdfRestUrlMetadata().getContent());
        } else {
            initPdf();
        }
        initTexts();
        // Only the first info message is shown. With a null or empty list the notice view is left
        // as the layout defines it.
        if (data.getMessagesMap().getInfoTxt() != null && data.getMessagesMap().getInfoTxt().size() > 0) {
            CreditLoanStep2Response.MessageEntity entity = data.getMessagesMap().getInfoTxt().get(0);
            // The scroll view is passed along so the notice helper can work with the page's
            // scrolling container.
            initFlatFyi(mFyiView, entity.getScreenCommentText(), mScrollView);
        }
    }

    /**
     * Fills the static texts for this step.
     */
    private void initTexts() {
        // The agreement prompt uses the first sign-agreement message only. If that list is null or
        // empty, the layout's own text stays in place.
        if (mData.getMessagesMap().getSignAgreementTxt() != null && mData.getMessagesMap().getSignAgreementTxt().size() > 0) {
            mSignAgreementText.setText(mData.getMessagesMap().getSignAgreementTxt().get(0).getScreenCommentText());
        }
        mLoanProductName.setText(mData.getLoanRequestedPurposeDescription());
        // The header text comes from a string resource rather than from the response.
        mLoanProductHeader.setText(getResources().getString(R.string.credit_loan_step1_loan_purpose_header_text));
    }

    /**
     * Builds the summary rows in a fixed order. Each row appears only when its metadata attribute
     * exists, that attribute's getDisabled() returns true, and the formatted value is non-empty.
     * Skipped rows leave no gap, so the table can hold anywhere from zero rows to every row below.
     */
    private void initTable() {

        List<RowItemObject> mRowItems = new ArrayList<>();

        // Most rows have two cells: a label from resources and the formatted value from the
        // response.
        if (mData.getMetaData().getAttributes().getRequestedLoanAmount() != null && mData.getMetaData().getAttributes().getRequestedLoanAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedRequestedLoanAmount())) {
                RowItemObject requestAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_loan_total_amount_text), mData.getFormattedRequestedLoanAmount());
                mRowItems.add(requestAmountRow);
            }
        }

        if (mData.getMetaData().getAttributes().getRequestedLoanPeriod() != null && mData.getMetaData().getAttributes().getRequestedLoanPeriod().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getRequestedLoanPeriod())) {
                RowItemObject requestPeriodRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_loan_total_period_number_text), mData.getRequestedLoanPeriod());
                mRowItems.add(requestPeriodRow);
            }
        }

        if (mData.getMetaData().getAttributes().getPaymentsSpreadMethodDescription() != null && mData.getMetaData().getAttributes().getPaymentsSpreadMethodDescription().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getPaymentsSpreadMethodDescription())) {
                RowItemObject paymentSpreadRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_loan_return_payment_period_number_text), mData.getPaymentsSpreadMethodDescription());
                mRowItems.add(paymentSpreadRow);
            }
        }

        if (mData.getMetaData().getAttributes().getPrincipalPaymentFrequencyDescription() != null && mData.getMetaData().getAttributes().getPrincipalPaymentFrequencyDescription().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getPrincipalPaymentFrequencyDescription())) {
                RowItemObject principalPaymentRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_intervals_type_text), mData.getPrincipalPaymentFrequencyDescription());
                mRowItems.add(principalPaymentRow);
            }
        }

        // The end date and the first payment date exclude each other. The first payment date is
        // tried only when the end-date attribute is missing or getDisabled() is false. If the
        // end-date attribute passes but its formatted text is empty, neither date row is added.
        if (mData.getMetaData().getAttributes().getEndDate() != null && mData.getMetaData().getAttributes().getEndDate().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedEndDateForMobile())) {
                RowItemObject endDateRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_intervals_end_date_text), mData.getFormattedEndDateForMobile());
                mRowItems.add(endDateRow);
            }
        } else if (mData.getMetaData().getAttributes().getFirstPaymentDate() != null && mData.getMetaData().getAttributes().getFirstPaymentDate().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedFirstPaymentDate())) {
                RowItemObject firstPaymentDateRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_intervals_first_payment_date_text), mData.getFormattedFirstPaymentDate());
                mRowItems.add(firstPaymentDateRow);
            }
        }

        // Adds the payment-count row, using the same two-condition gate as the rows above.
        if (mData.getMetaData().getAttributes().getSequentMonthlyLoanPaymentNumber() != null && mData.getMetaData().getAttributes().getSequentMonthlyLoanPaymentNumber().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getSequentMonthlyLoanPaymentNumber())) {
                RowItemObject sequentMonthlyLoanPaymentNumberRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_number_text), mData.getSequentMonthlyLoanPaymentNumber());
                mRowItems.add(sequentMonthlyLoanPaymentNumberRow);
            }
        }

        if (mData.getMetaData().getAttributes().getLastPaymentDate() != null && mData.getMetaData().getAttributes().getLastPaymentDate().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedMobileLastPaymentDate())) {
                RowItemObject lastPaymentRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_finish_loan_payment_date_text), mData.getFormattedMobileLastPaymentDate());
                mRowItems.add(lastPaymentRow);
            }
        }

        // Amount rows from here on take a third argument, a comment text. The fixed, interest,
        // end-date estimated, first monthly and next-in-month amounts all use the first
        // paymentAmountTxt message. If that message is missing or empty, the row is dropped even
        // when the amount itself is present.
        if (mData.getMetaData().getAttributes().getFixedPaymentAmount() != null && mData.getMetaData().getAttributes().getFixedPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedFixedPaymentAmount())) {
                if (mData.getMessagesMap().getPaymentAmountTxt() != null && mData.getMessagesMap().getPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject paymentAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_fixed_payment_amount_text), mData.getFormattedFixedPaymentAmount(), mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(paymentAmountRow);
                    }
                }
            }
        }

        // Uses the same paymentAmountTxt comment as the fixed payment row, so both rows show
        // identical comment text.
        if (mData.getMetaData().getAttributes().getInterestPaymentAmount() != null && mData.getMetaData().getAttributes().getInterestPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedInterestPaymentAmount())) {
                if (mData.getMessagesMap().getPaymentAmountTxt() != null && mData.getMessagesMap().getPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject interestPaymentRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_interest_payment_amount_text), mData.getFormattedInterestPaymentAmount(), mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(interestPaymentRow);
                    }
                }
            }
        }

        if (mData.getMetaData().getAttributes().getEndDateEstimatedPaymentAmount() != null && mData.getMetaData().getAttributes().getEndDateEstimatedPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedEndDateEstimatedPaymentAmount())) {
                if (mData.getMessagesMap().getPaymentAmountTxt() != null && mData.getMessagesMap().getPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject endDateEstimatedPaymentRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_end_date_estimated_payment_amount_text), mData.getFormattedEndDateEstimatedPaymentAmount(), mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(endDateEstimatedPaymentRow);
                    }
                }
            }
        }

        if (mData.getMetaData().getAttributes().getEstimatedFirstMonthlyPaymentAmount() != null && mData.getMetaData().getAttributes().getEstimatedFirstMonthlyPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedEstimatedFirstMonthlyPaymentAmount())) {
                if (mData.getMessagesMap().getPaymentAmountTxt() != null && mData.getMessagesMap().getPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject estimatedFirstMonthlyPaymentAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_estimated_first_monthly_payment_amount_text), mData.getFormattedEstimatedFirstMonthlyPaymentAmount(), mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(estimatedFirstMonthlyPaymentAmountRow);
                    }
                }
            }
        }

        if (mData.getMetaData().getAttributes().getNextPaymentAmountInCurrentMonth() != null && mData.getMetaData().getAttributes().getNextPaymentAmountInCurrentMonth().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedNextPaymentAmountInCurrentMonth())) {
                if (mData.getMessagesMap().getPaymentAmountTxt() != null && mData.getMessagesMap().getPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject nextPaymentAmountInCurrentMonthRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_next_payment_amount_in_current_month_text), mData.getFormattedNextPaymentAmountInCurrentMonth(), mData.getMessagesMap().getPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(nextPaymentAmountInCurrentMonthRow);
                    }
                }
            }
        }

        // The current and generic payment amount rows take their comment from
        // secondPaymentAmountTxt instead. That list alone decides whether these two rows can
        // appear.
        if (mData.getMetaData().getAttributes().getCurrentPaymentAmount() != null && mData.getMetaData().getAttributes().getCurrentPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedCurrentPaymentAmount())) {
                if (mData.getMessagesMap().getSecondPaymentAmountTxt() != null && mData.getMessagesMap().getSecondPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getSecondPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject currentPaymentAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_current_payment_amount_text), mData.getFormattedCurrentPaymentAmount(), mData.getMessagesMap().getSecondPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(currentPaymentAmountRow);
                    }
                }
            }
        }

        // Uses the same gate as the current amount row. Both rows draw their comment from the
        // first secondPaymentAmountTxt entry.
        if (mData.getMetaData().getAttributes().getPaymentAmount() != null && mData.getMetaData().getAttributes().getPaymentAmount().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedPaymentAmount())) {
                if (mData.getMessagesMap().getSecondPaymentAmountTxt() != null && mData.getMessagesMap().getSecondPaymentAmountTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getSecondPaymentAmountTxt().get(0).getScreenCommentText())) {
                        RowItemObject paymentAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_amount_text), mData.getFormattedPaymentAmount(), mData.getMessagesMap().getSecondPaymentAmountTxt().get(0).getScreenCommentText());
                        mRowItems.add(paymentAmountRow);
                    }
                }
            }
        }

        // The annual variable rate row uses its own message list for the comment text.
        if (mData.getMetaData().getAttributes().getAnnualVariableInterestRate() != null && mData.getMetaData().getAttributes().getAnnualVariableInterestRate().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedAnnualVariableInterestRate())) {
                if (mData.getMessagesMap().getAnnualVariableInterestRateTxt() != null && mData.getMessagesMap().getAnnualVariableInterestRateTxt().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getMessagesMap().getAnnualVariableInterestRateTxt().get(0).getScreenCommentText())) {
                        RowItemObject paymentAnnualInterestRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_annual_interest_rate_text), mData.getFormattedAnnualVariableInterestRate(), mData.getMessagesMap().getAnnualVariableInterestRateTxt().get(0).getScreenCommentText());
                        mRowItems.add(paymentAnnualInterestRow);
                    }
                }
            }
        }

        // The adjusted rate row has no comment text, so it needs only the attribute gate and a
        // non-empty value.
        if (mData.getMetaData().getAttributes().getAdjustedInterestRate() != null && mData.getMetaData().getAttributes().getAdjustedInterestRate().getDisabled()) {
            if (!TextUtils.isEmpty(mData.getFormattedAdjustedInterestRate())) {
                RowItemObject requestAmountRow = new RowItemObject(getResources().getString(R.string.credit_loan_step_2_table_rows_payment_adjusted_interest_rate_text), mData.getFormattedAdjustedInterestRate());
                mRowItems.add(requestAmountRow);
            }
        }

        // The table receives the adapter only after every check has run, so the row order matches
        // the order of the blocks above.
        mAdapter = new CreditLoanTableAdapter(getContext(), mRowItems);
        mTableLayout.setAdapter(mAdapter);
    }

    /**
     * Wires the agreement opener to the host activity's initPdfFile. The approval flag is reset to
     * false and nothing here sets it back to true. Approval along this path has to arrive through
     * setApproved.
     */
    public void initPdf() {
        isAgree = false;
        mOpenDocumentsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreditLoanActivity) getActivity()).initPdfFile();
            }
        });

    }

    /**
     * Wires the agreement opener to an in-app dialog that displays the given content. The dialog's
     * checkbox label is resolved once, at setup time, not on each click.
     */
    private void initHtml(final String content) {
        isAgree = false;
        // The checkbox label is the first loanRequestStep2Txt message when that message exists and
        // is non-empty. Otherwise it falls back to the session-wide credit agreement checkbox
        // text. For example, an empty first message leads to the session text.
        final String creditAgreementCheckboxTxt = mData.getMessagesMap() != null && mData.getMessagesMap().getLoanRequestStep2Txt() != null && mData.getMessagesMap().getLoanRequestStep2Txt().size() > 0 && !TextUtils.isEmpty(mData.getMessagesMap().getLoanRequestStep2Txt().get(0).getScreenCommentText()) ? mData.getMessagesMap().getLoanRequestStep2Txt().get(0).getScreenCommentText() : UserSessionData.getInstance().getMutualData().getDraveVex().getCreditAgreementCheckboxTxt();
        mOpenDocumentsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click. Reopening the document therefore always
                // starts from the same content and label, while isAgree keeps the result of the
                // last choice.
                CreditLoanAgreementDialog.build(getContext(), content)
                        .setCheckBoxText(creditAgreementCheckboxTxt)
                        .setOnAgreeListener(new CreditLoanAgreementDialog.OnAgreeListener() {
                            @Override
                            public void onAgree() {
                                // Accepting in the dialog marks the step as approved for later
                                // getApproved calls.
                                isAgree = true;
                            }

                            @Override
                            public void onDisagree() {
                                // Declining clears approval, even if an earlier dialog had granted
                                // it.
                                isAgree = false;

                            }
                        }).play();
            }
        });
    }


    /**
     * Returns the latest agreement state, whether it came from the dialog, setApproved or the
     * reset in initPdf/initHtml.
     */
    public boolean getApproved() {
        return isAgree;
    }

    /**
     * Sets the agreement state from outside. A later initPdf or initHtml call resets it to false
     * again.
     */
    public void setApproved(boolean approve) {
        isAgree = approve;
    }
}
