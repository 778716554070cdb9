/*
 * Shows the review stage of a digital-check creation wizard: it inflates a layout, caches its
 * subviews in fields, and then fills them from a DigitalCheckCreation. initFieldsData relies on
 * those cached views, so it can only run after onCreateViewInit has built the view with a non-null
 * container. The cheque quantity decides whether the multiple-check panel and checks list are
 * shown or the single-check panel. The same cheque data feeds both a portrait pager and a
 * landscape pager. onConfigurationChanged switches between the scroll content and the landscape
 * layout.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCreation;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.CheckPager;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.ChecksList;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.MulChecksDetails;
import com.valvinia.mobile.commonwizards.digitalchecks.customviews.SingleCheckDetails;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DigitalCheckCreateStep2 extends AbstractWizardStep {

    /**
     * Every view field stays null until onCreateViewInit inflates the layout with a non-null
     * container.
     */
    private RelativeLayout checkDetailsLayout;
    private SingleCheckDetails singleCheckDetailsLayout;
    private MulChecksDetails mulChecksDetailsLayout;
    /**
     * Both pagers receive the same cheque data in initFieldsData and differ only in the numeric
     * argument passed (20 and 30).
     */
    private CheckPager checksPager, checksPagerLand;
    private ChecksList checksListLayout;
    private View layoutAmala, fyiLayout;
    private ScrollView scrollView;
    private RelativeLayout layoutLand;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // With no container, no view is built and every field stays null. The other methods of
        // this class assume the fields were set.
        if (container == null) {
            return null;
        }
        // attachToRoot is false, so the caller attaches the returned view to the container.
        View v = inflater.inflate(R.layout.digital_check_create_step_2, container, false);
        scrollView = v.findViewById(R.id.scrollView);
        checkDetailsLayout = v.findViewById(R.id.checkDetailsLayout);
        singleCheckDetailsLayout = v.findViewById(R.id.singleCheckDetailsLayout);
        mulChecksDetailsLayout = v.findViewById(R.id.mulChecksDetailsLayout);
        checksPager = v.findViewById(R.id.checksPager);
        checksListLayout = v.findViewById(R.id.checksListLayout);
        layoutAmala = v.findViewById(R.id.layoutAmala);
        fyiLayout = v.findViewById(R.id.fyiLayout);
        layoutLand = v.findViewById(R.id.layoutLand);
        checksPagerLand = v.findViewById(R.id.checksPagerLand);
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources, not from newConfig. Portrait shows
        // scrollView and hides layoutLand, and landscape does the reverse, so exactly one of the
        // two is visible.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            scrollView.setVisibility(View.GONE);
            layoutLand.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
            layoutLand.setVisibility(View.GONE);
        }
    }

    /**
     * Call only after onCreateViewInit returned a view. Otherwise every cached field used here is
     * null.
     */
    public void initFieldsData(DigitalCheckCreation data, Bitmap signature) {
        // A quantity of 3 takes the multiple-check branch: it fills MulChecksDetails, hides the
        // single panel and shows the checks list. A quantity of 1 or 0 takes the single-check
        // branch and hides the list.
        if (data.getRequestChequesQuantity() > 1) {
            initMulChecksDetails(data);
            singleCheckDetailsLayout.setVisibility(View.GONE);
            mulChecksDetailsLayout.setVisibility(View.VISIBLE);
            checksListLayout.setVisibility(View.VISIBLE);
            // The checks list also receives scrollView.
            checksListLayout.initChecksList(data.getChequeList(), scrollView);
        } else {
            initSingleCheckDetails(data);
            mulChecksDetailsLayout.setVisibility(View.GONE);
            singleCheckDetailsLayout.setVisibility(View.VISIBLE);
            checksListLayout.setVisibility(View.GONE);
        }
        // Both pagers are filled whichever branch ran above, so the landscape layout shows the
        // same cheques. The final flag is false here, while the confirmation step passes true.
        checksPager.initChecksPager(data.getChequeList(), data.getBeneficiaryName(), data.getChequePrintData(),
                signature, 20, false);
        checksPagerLand.initChecksPager(data.getChequeList(), data.getBeneficiaryName(), data.getChequePrintData(),
                signature, 30, false);
        initCommissionLeadership(layoutAmala, data.getFullDisclosureData(), scrollView);
        initFyi(fyiLayout, data.getDigitalCheckMetadata().getMetaDataMessages(), scrollView);

    }

    /**
     * The phone is joined as "prefix-number", so prefix "050" and number "1234567" become
     * "050-1234567". The account comes from the session singleton, not from the creation data.
     */
    private void initSingleCheckDetails(DigitalCheckCreation data) {
        singleCheckDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
        singleCheckDetailsLayout.setBeneficiaryName(data.getBeneficiaryName());
        singleCheckDetailsLayout.setNumber(String.format("%s-%s",
                data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
        singleCheckDetailsLayout.setDate(data.getFirstPayoffDateFormatted());
        singleCheckDetailsLayout.setAccount(UserSessionData.getInstance().getSelectedAccountNumber());
        singleCheckDetailsLayout.setGoal(data.getRequestSubjectDescription());
    }

    private void initMulChecksDetails(DigitalCheckCreation data) {
        mulChecksDetailsLayout.setAmount(data.getSubRequestAmountFormatted());
        mulChecksDetailsLayout.setChecksNum(String.valueOf(data.getRequestChequesQuantity()));
        String amount = "";
        // TextUtils.isEmpty treats both null and "" as empty. In either case the raw total is
        // shown through String.valueOf; otherwise the formatted total is shown.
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
