/*
 * Wizard step that shows the final approval summary of a transfer to others. onCreateViewInit
 * inflates the layout and caches its views in fields. initFieldsData later fills those views from
 * one TransferStep3, so it must run only after the view exists. Optional rows (phone, name,
 * comment) hide their label and blank their value when the data is absent, so a repeated call does
 * not leave text from an earlier transfer. The disclosure and notice sections go to inherited
 * helpers together with the scroll view.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.transfers.TransferStep3;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

/**
 * Step4: approve details - final approval.
 */
public class TransferToOthersStep4 extends AbstractWizardStep {

    private ScrollView T3PS4_scrollView;

    private FontableTextView T3PS4_txtRequest;
    private AutoResizeTextView T3PS4_txtTransferDateValue;
    private AutoResizeTextView T3PS4_txtCellPHoneValue;
    private AutoResizeTextView T3PS4_txtNameValue;
    private AutoResizeTextView T3PS4_txtEventNumberValue;
    private DecimalTextView T3PS4_txtAmountValue;
    private AutoResizeTextView T3PS4_txtCommentValue;
    /**
     * Label views follow whether the matching value exists. The value views above are never
     * hidden; they are only set to empty text.
     */
    private FontableTextView TPS4_txtCellPhone;
    private FontableTextView T3PS4_txtName;
    private FontableTextView T3PS4_txtComment;
    private View T3PS4_layoutAmala;
    private View T3PS4_fyiLayout;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // Without a container nothing is inflated and every view field stays unset, so
        // initFieldsData must not be called in that case.
        if (container == null) {
            return null;
        }

        View view;
        // Passing false inflates with the container's layout params but does not attach the view;
        // the returned view is what the caller places.
        view = inflater.inflate(R.layout.transfer_to_others_step4, container, false);

        //findViews
        T3PS4_scrollView = (ScrollView) view.findViewById(R.id.T3PS4_scrollView);
        T3PS4_txtRequest = (FontableTextView) view.findViewById(R.id.T3PS4_txtRequest);
        T3PS4_txtTransferDateValue = (AutoResizeTextView) view.findViewById(R.id.T3PS4_txtTransferDateValue);
        T3PS4_txtCellPHoneValue = (AutoResizeTextView) view.findViewById(R.id.T3PS4_txtCellPHoneValue);
        T3PS4_txtNameValue = (AutoResizeTextView) view.findViewById(R.id.T3PS4_txtNameValue);
        T3PS4_txtEventNumberValue = (AutoResizeTextView) view.findViewById(R.id.T3PS4_txtEventNumberValue);
        T3PS4_txtName = (FontableTextView) view.findViewById(R.id.T3PS4_txtName);
        TPS4_txtCellPhone = (FontableTextView) view.findViewById(R.id.T3PS4_txtCellPhone);
        T3PS4_txtAmountValue = (DecimalTextView) view.findViewById(R.id.T3PS4_txtAmountValue);
        T3PS4_txtCommentValue = (AutoResizeTextView) view.findViewById(R.id.T3PS4_txtCommentValue);
        T3PS4_txtComment= (FontableTextView) view.findViewById(R.id.T3PS4_txtComment);
        T3PS4_layoutAmala = view.findViewById(R.id.T3PS4_layoutAmala);
        T3PS4_fyiLayout = view.findViewById(R.id.T3PS4_fyiLayout);

        return view;
    }

    @Override
    public void onReenterStep() {

    }

    /**
     * fill data in fields
     * @param step4FinalData data to display in step4
     */
    public void initFieldsData(TransferStep3 step4FinalData) {
        log("initFieldsata");

        //right-to-left mark after each space
        T3PS4_txtRequest.setText(step4FinalData.getAcceptanceMessageText().replace(" ", " \u200F"));

        //transfer date
        T3PS4_txtTransferDateValue.setText(DateUtils.formatDate(step4FinalData.getFormattedDeliveryDate(),
                "dd.MM.yy"));

        //cellPhone
        if (!TextUtils.isEmpty(step4FinalData.getPhoneNumberPrefix()) && !TextUtils.isEmpty(step4FinalData
                .getPhoneNumber())) {
            // Both prefix and number must be non-empty. For example, prefix "05" and number
            // "1234567" give "05-1234567". Otherwise the value is blanked and its label set to
            // GONE, so it takes no space.
            T3PS4_txtCellPHoneValue.setText(step4FinalData.getPhoneNumberPrefix().concat("-")
                    .concat(step4FinalData.getPhoneNumber()));
            TPS4_txtCellPhone.setVisibility(View.VISIBLE);
        } else {
            T3PS4_txtCellPHoneValue.setText("");
            TPS4_txtCellPhone.setVisibility(View.GONE);
        }

        //name value
        if (!"12".equals(step4FinalData.getCreditedBankNumber()) && !TextUtils.isEmpty(step4FinalData.getBeneficiaryName())) {
            // The beneficiary name wins unless the credited bank number is exactly "12" or the
            // name is empty. In that case the credited account name is used, and if that is empty
            // too the row is blanked and its label hidden.
            T3PS4_txtNameValue.setText(step4FinalData.getBeneficiaryName());
            T3PS4_txtName.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(step4FinalData.getCreditedAccountName())) {
            T3PS4_txtNameValue.setText(step4FinalData.getCreditedAccountName());
            T3PS4_txtName.setVisibility(View.VISIBLE);
        } else {
            T3PS4_txtNameValue.setText("");
            T3PS4_txtName.setVisibility(View.GONE);
        }

        //eventNumber
        T3PS4_txtEventNumberValue.setText(step4FinalData.getEventNumber());

        //Amount
        T3PS4_txtAmountValue.setText(NumberUtils.formatNisNumber(step4FinalData.getEventAmount(),
                getString(R.string.nis_sign)));

        //comment
        if (!ValidationUtils.checkNull(step4FinalData.getPartyComment())) {
            // When checkNull reports no party comment, the value is cleared and the comment label
            // hidden.
            T3PS4_txtCommentValue.setText(step4FinalData.getPartyComment());
            T3PS4_txtComment.setVisibility(View.VISIBLE);
        } else {
            T3PS4_txtCommentValue.setText("");
            T3PS4_txtComment.setVisibility(View.GONE);
        }

        // The amount above is formatted by NumberUtils with the NIS sign resource. Full disclosure
        // data and concatenated messages are passed to inherited helpers with their layouts and
        // the scroll view.
        initCommissionLeadership(T3PS4_layoutAmala, step4FinalData.getFullDisclosureData(), T3PS4_scrollView);
        initFyi(T3PS4_fyiLayout, step4FinalData.getConcatenatedMessages(), T3PS4_scrollView);

    }

    @Override
    public boolean onFinishStep() {
        // Always returns true, so this step never holds the wizard back from finishing.
        return true;
    }
}
