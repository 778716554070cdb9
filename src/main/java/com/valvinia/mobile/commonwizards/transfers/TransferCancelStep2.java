/*
 * Inflates a wizard-step screen and fills its labels with a read-only summary taken from a
 * CancelStep2 entity. onCreateViewInit must run first, because it inflates the layout and assigns
 * the text-view fields that initFieldsData later writes to. The step keeps no state of its own
 * beyond those view references. It lets the wizard finish at any time and ignores re-entry and
 * dialog dismissal.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.transfers.CancelStep2;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferCancelStep2 extends AbstractWizardStep implements DialogInterface.OnDismissListener  {

    private AutoResizeTextView TCS2_txtDetalisValue;
    private AutoResizeTextView TCS2_txtNameValue;
    private AutoResizeTextView TCS2_txtCreditBankValue;
    private AutoResizeTextView TCS2_txtCreditBranchValue;
    private AutoResizeTextView TCS2_txtCreditAccountValue;
    private AutoResizeTextView TCS2_txtTransferDateValue;
    private DecimalTextView TCS2_txtAmountValue;
    private FontableTextView TCS2_txtComment;
    private AutoResizeTextView TCS2_txtCommentValue;
    private FontableTextView TCS2_txtDetalis;
    private RelativeLayout TCS2_layoutIdNumber;
    private ScrollView TCS2_ScrollView;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("TransferCancelStep2.onCreateView");
        // With no container nothing is inflated and the view fields stay unassigned, so
        // initFieldsData is only usable after a call that got a container.
        if (container==null){
            return null;
        }
        View v = inflater.inflate(R.layout.transfer_cancel_step2, container, false);


        TCS2_txtDetalisValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtDetalisValue);
        TCS2_txtNameValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtNameValue);
        TCS2_txtCreditBankValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtCreditBankValue);
        TCS2_txtCreditBranchValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtCreditBranchValue);
        TCS2_txtCreditAccountValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtCreditAccountValue);
        TCS2_txtTransferDateValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtTransferDateValue);
        TCS2_txtAmountValue = (DecimalTextView) v.findViewById(R.id.TCS2_txtAmountValue);
        TCS2_txtComment = (FontableTextView) v.findViewById(R.id.TCS2_txtComment);
        TCS2_txtCommentValue = (AutoResizeTextView) v.findViewById(R.id.TCS2_txtCommentValue);

        // The tick image's accessibility text comes from the accessibility strings held in
        // UserSessionData, not from a string resource.
        View mImgIconTick = v.findViewById(R.id.TCS2_imgToda);
        mImgIconTick.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
        return v;
    }

    public void initFieldsData(CancelStep2 cancelStep2) {
        log("TransferCancelStep2.initFieldsData");
        // A null entity leaves every field as it was rather than clearing it.
        if (cancelStep2!=null){
            // The executing date is shown with the time, while the delivery date below is shown
            // with the date only (pattern dd.MM.yy).
            TCS2_txtDetalisValue.setText(DateUtils.formatDate(cancelStep2.getFormattedExecutingDate(), "dd.MM.yy HH:mm"));
            // The credited account name replaces the beneficiary name when the credited bank
            // number is exactly the string "12" or the beneficiary name is null or empty; for
            // example bank "12" with beneficiary "A" still shows the account name.
            if ("12".equals(cancelStep2.getCreditedBankNumber()) || TextUtils.isEmpty(cancelStep2.getBeneficiaryName())){
                TCS2_txtNameValue.setText(cancelStep2.getCreditedAccountName());
            }
            else {
                TCS2_txtNameValue.setText(cancelStep2.getBeneficiaryName());
            }
            // Bank number and name are joined by one space, so "31" and "X" give "31 X"; a null
            // part prints as the text null.
            TCS2_txtCreditBankValue.setText(cancelStep2.getCreditedBankNumber() + " " + cancelStep2.getCreditedBankName());
            TCS2_txtCreditBranchValue.setText(cancelStep2.getCreditedBranchNumber());
            TCS2_txtCreditAccountValue.setText(cancelStep2.getCreditedAccountNumber());
            TCS2_txtTransferDateValue.setText(DateUtils.formatDate(cancelStep2.getFormattedDeliveryDate(), "dd.MM.yy"));
            // The amount is formatted together with the currency sign from the nis_sign resource.
            TCS2_txtAmountValue.setText(NumberUtils.formatNisNumber(cancelStep2.getEventAmount(), getString(R.string.nis_sign)));
            // Only null hides the comment label, so an empty comment still shows it; the value
            // view's own visibility is never changed here.
            if (cancelStep2.getPartyComment() != null){
                TCS2_txtComment.setVisibility(View.VISIBLE);
                TCS2_txtCommentValue.setText(cancelStep2.getPartyComment());
            }
            else{
                TCS2_txtComment.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public boolean onFinishStep() {
        return true;
    }

    @Override
    public void onReenterStep() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

}
