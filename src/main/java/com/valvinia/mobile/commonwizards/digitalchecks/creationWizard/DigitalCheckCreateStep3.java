/*
 * Shows the confirmation stage of the digital-check creation wizard, filling a cached set of views
 * from a DigitalCheckConfirmation. It follows the same order as the review stage: onCreateViewInit
 * inflates and caches the views, then initFieldsData picks the single-check or multiple-check
 * panel by cheque quantity. In addition, it sets a success text that matches the quantity and an
 * OTP label from the first OTP message. At the end it locks the host activity to portrait. Only
 * one pager is used here, filled with a true flag.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckConfirmation;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.CheckPager;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ChecksList;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.MulChecksDetails;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.SingleCheckDetails;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DigitalCheckCreateStep3 extends AbstractWizardStep {

    /**
     * These fields stay null until onCreateViewInit runs with a non-null container, and
     * initFieldsData depends on them.
     */
    private ScrollView scrollView;
    private FontableTextView successText;
    private SingleCheckDetails singleCheckDetailsLayout;
    private MulChecksDetails mulChecksDetailsLayout;
    private CheckPager checksPager;
    private ChecksList checksListLayout;
    private View layoutAmala;
    private FontableTextView txtOtpLabel;
    private View fyiLayout;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Without a container, no view is inflated and the fields remain null, so initFieldsData
        // must not be called afterwards.
        if (container == null) {
            return null;
        }
        View v = inflater.inflate(R.layout.digital_check_create_step_3, container, false);
        scrollView = v.findViewById(R.id.scrollView);
        successText = v.findViewById(R.id.successText);
        singleCheckDetailsLayout = v.findViewById(R.id.singleCheckDetailsLayout);
        mulChecksDetailsLayout = v.findViewById(R.id.mulChecksDetailsLayout);
        checksPager = v.findViewById(R.id.checksPager);
        checksListLayout = v.findViewById(R.id.checksListLayout);
        layoutAmala = v.findViewById(R.id.layoutAmala);
        txtOtpLabel = v.findViewById(R.id.txtOtpLabel);
        fyiLayout = v.findViewById(R.id.fyiLayout);
        return v;
    }

    /**
     * Requires the view fields to be set and the step to be attached to an activity, since it ends
     * by calling getActivity().
     */
    public void initFieldsData(DigitalCheckConfirmation data, Bitmap signature) {
        // The quantity selects both the success string and the panel. For example, 2 uses the
        // multiple-check success string and shows the checks list; 1 uses the single-check string
        // and hides the list.
        if (data.getRequestChequesQuantity() > 1) {
            successText.setText(getString(R.string.digital_check_create_step3_success_mul));
            initMulChecksDetails(data);
            singleCheckDetailsLayout.setVisibility(View.GONE);
            mulChecksDetailsLayout.setVisibility(View.VISIBLE);
            checksListLayout.setVisibility(View.VISIBLE);
            checksListLayout.initChecksList(data.getChequeList(), scrollView);
        } else {
            successText.setText(getString(R.string.digital_check_create_step3_success_single));
            initSingleCheckDetails(data);
            mulChecksDetailsLayout.setVisibility(View.GONE);
            singleCheckDetailsLayout.setVisibility(View.VISIBLE);
            checksListLayout.setVisibility(View.GONE);
        }
        // The pager is filled in both branches. The last argument is true here, where the review
        // stage passes false.
        checksPager.initChecksPager(data.getChequeList(), data.getBeneficiaryName(), data.getChequePrintData(),
                signature, 20, true);
        initCommissionLeadership(layoutAmala, data.getFullDisclosureData(), scrollView);
        initFyi(fyiLayout, data.getDigitalCheckMetadata().getMetaDataMessages(), scrollView);

        // Only the first OTP message is used. A null or empty list leaves txtOtpLabel with
        // whatever text the layout gave it.
        if (data.getOtpPhoneNumberMessages() != null && data.getOtpPhoneNumberMessages().size() > 0) {
            txtOtpLabel.setText(data.getOtpPhoneNumberMessages().get(0).getMessageDescription());
        }
        // Locks the host activity to portrait once the confirmation is shown. This lock stays on
        // the activity after this step.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  }

    /**
     * The phone shows as "prefix-number", and the account number comes from the session singleton
     * rather than from the confirmation data.
     */
    private void initSingleCheckDetails(DigitalCheckConfirmation data) {
        singleCheckDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
        singleCheckDetailsLayout.setBeneficiaryName(data.getBeneficiaryName());
        singleCheckDetailsLayout.setNumber(String.format("%s-%s",
                data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
        singleCheckDetailsLayout.setDate(data.getFirstPayoffDateFormatted());
        singleCheckDetailsLayout.setAccount(UserSessionData.getInstance().getSelectedAccountNumber());
        singleCheckDetailsLayout.setGoal(data.getRequestSubjectDescription());
    }

    private void initMulChecksDetails(DigitalCheckConfirmation data) {
        mulChecksDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
        mulChecksDetailsLayout.setChecksNum(String.valueOf(data.getRequestChequesQuantity()));
        mulChecksDetailsLayout.setAmountAll(String.valueOf(data.getTotalRequestAmount()));
        String amount = "";
        // TextUtils.isEmpty is true for null or "". In that case the raw numeric total is shown;
        // otherwise the formatted total is shown.
        if(TextUtils.isEmpty(data.getTotalRequestAmountFormatted())){
            amount = String.valueOf(data.getTotalRequestAmount());
        }else{
            amount = data.getTotalRequestAmountFormatted();
        }
        mulChecksDetailsLayout.setAmountAll(amount);

        mulChecksDetailsLayout.setBeneficiaryName(data.getBeneficiaryName());
        mulChecksDetailsLayout.setNumber(String.format("%s-%s",
                data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
        mulChecksDetailsLayout.setFirstDate(data.getFirstPayoffDateFormatted());
        mulChecksDetailsLayout.setLastDate(data.getLastPayoffDateFormatted());
        mulChecksDetailsLayout.setAccount(UserSessionData.getInstance().getSelectedAccountNumber());
        mulChecksDetailsLayout.setGoal(data.getRequestSubjectDescription());
    }
}
