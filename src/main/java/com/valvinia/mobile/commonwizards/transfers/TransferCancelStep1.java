/*
 * Wizard step that shows the details of the transfer being cancelled: name, bank, branch, account,
 * date, amount and an optional comment. The activity's step 1 response may arrive before or after
 * this step's view exists. initFieldsData stores the data and fills the views only once they are
 * bound, and onCreateViewInit replays any stored data after binding. Finishing the step always
 * succeeds, and re-entering the step or dismissing a dialog does nothing.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.entities.transfers.CancelStep1;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferCancelStep1 extends AbstractWizardStep implements DialogInterface.OnDismissListener {

    private AutoResizeTextView TCS1_txtNameValue;
    private AutoResizeTextView TCS1_txtCreditBankValue;
    private AutoResizeTextView TCS1_txtCreditBranchValue;
    private AutoResizeTextView TCS1_txtCreditAccountValue;
    private AutoResizeTextView TCS1_txtTransferDateValue;
    private DecimalTextView TCS1_txtAmountValue;
    private FontableTextView TCS1_txtComment;
    private AutoResizeTextView TCS1_txtCommentValue;
    private CancelStep1 canceTransferStep1;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View step1 = null;
        // With a null container nothing is inflated, null is returned and the view fields stay
        // null, so initFieldsData only stores the data.
        if (container != null) {
            step1 = inflater.inflate(R.layout.transfer_cancel_step1, container, false);


            TCS1_txtNameValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtNameValue);
            TCS1_txtCreditBankValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtCreditBankValue);
            TCS1_txtCreditBranchValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtCreditBranchValue);
            TCS1_txtCreditAccountValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtCreditAccountValue);
            TCS1_txtTransferDateValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtTransferDateValue);
            TCS1_txtAmountValue = (DecimalTextView) step1.findViewById(R.id.TCS1_txtAmountValue);
            TCS1_txtComment = (FontableTextView) step1.findViewById(R.id.TCS1_txtComment);
            TCS1_txtCommentValue = (AutoResizeTextView) step1.findViewById(R.id.TCS1_txtCommentValue);
            if (canceTransferStep1 != null) {
                initFieldsData(canceTransferStep1);
            }
        }
        return step1;
    }

    /**
     * The data is kept, so that a view created later, or recreated, shows it. Null clears the
     * stored data and leaves the views unchanged.
     */
    public void initFieldsData(CancelStep1 cancelStep1) {
        log("initFieldsData");
        canceTransferStep1 = cancelStep1;
        // Data that comes before the view is shown when onCreateViewInit binds the views.
        if (canceTransferStep1 != null && TCS1_txtNameValue != null) {
            // Bank number "12", or an empty or null beneficiary name, shows the credited account
            // name. For example, bank "10" with the name "X" shows "X", while bank "12" always
            // shows the account name.
            if (!"12".equals(cancelStep1.getCreditedBankNumber()) && !TextUtils.isEmpty(cancelStep1.getBeneficiaryName())) {
                TCS1_txtNameValue.setText(cancelStep1.getBeneficiaryName());
            } else {
                TCS1_txtNameValue.setText(cancelStep1.getCreditedAccountName());
            }

            // Bank number and bank name are joined by one space.
            TCS1_txtCreditBankValue.setText(String.format("%s %s", cancelStep1.getCreditedBankNumber(), cancelStep1.getCreditedBankName()));
            TCS1_txtCreditBranchValue.setText(cancelStep1.getCreditedBranchNumber());
            TCS1_txtCreditAccountValue.setText(cancelStep1.getCreditedAccountNumber());
            // The delivery date is shown as day, month and two-digit year, separated by dots.
            TCS1_txtTransferDateValue.setText(DateUtils.formatDate(cancelStep1.getFormattedDeliveryDate(), "dd.MM.yy"));

            // The amount is formatted with the nis_sign string resource as its currency sign.
            TCS1_txtAmountValue.setText(NumberUtils.formatNisNumber(cancelStep1.getEventAmount(), getString(R.string.nis_sign)));
            // Only the comment label's visibility changes here. An empty but non-null comment
            // still shows the label, and a null comment hides the label without clearing the value
            // view.
            if (cancelStep1.getPartyComment() != null) {
                TCS1_txtComment.setVisibility(View.VISIBLE);
                TCS1_txtCommentValue.setText(cancelStep1.getPartyComment());
            } else {
                TCS1_txtComment.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onReenterStep() {

    }

    @Override
    public boolean onFinishStep() {
        return true;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
    }


}
