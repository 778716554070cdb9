/*
 * Shows the result screen of a deposit withdrawal inside a wizard. onCreateViewInit inflates the
 * step layout and keeps references to the amount, account, date, FYI, commission and
 * full-or-partial views. initFieldsData then fills those views from a PikadonWithdrawalMovilutEnd,
 * so it needs the view to have been created first. The lifecycle hooks only log, and finishing the
 * step reports false.
 */
package com.valvinia.commonbankappservices.deposites;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.types.WITHDRAWAL_TYPE;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutEnd;

public class DepositWithdrawalStep4 extends AbstractWizardStep {

    private ScrollView wzds4_ScrollView;
    private AutoResizeTextView wzds4_sumAmount;

    private FontableTextView wzds4_account_number;
    private FontableTextView wzds4_account_number_title;
    private FontableTextView wzds4_partial_withdrawl;

    private View wzds4_fyiLayout;
    private View wzds4_layoutAmala;
    /**
     * Raw withdrawal-type code from the result, compared against WITHDRAWAL_TYPE.FULL to pick
     * between the full and partial labels.
     */
    private String metegHazanatSchum;

    @Inject
    DepositWithdrawalStep3 step3;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View v = null;
        if (container == null) {
            return null;
        }
        v = inflater.inflate(R.layout.wzd_pikdonot_withdrawl_step_4, container, false);

        wzds4_account_number = (FontableTextView) v.findViewById(R.id.wzds4_account_number);

        wzds4_account_number_title = (FontableTextView) v.findViewById(R.id.wzds4_account_number_title);

        wzds4_sumAmount = (AutoResizeTextView) v.findViewById(R.id.wzds4_sumAmount);

        wzds4_partial_withdrawl = (FontableTextView) v.findViewById(R.id.wzds4_partial_withdrawl);

        wzds4_fyiLayout = v.findViewById(R.id.wzds4_fyiLayout);

        wzds4_layoutAmala = v.findViewById(R.id.wzds4_layoutAmala);

        wzds4_ScrollView = (ScrollView)v.findViewById(R.id.wzds4_ScrollView);
        // The scroll view's content description is the session's thanks-for-choosing accessibility
        // text, so screen readers announce it for the whole confirmation.
        wzds4_ScrollView.setContentDescription( UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());



        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        // Nothing is validated or saved here; the result is the constant false.
        return false;
    }

    public void initFieldsData(PikadonWithdrawalMovilutEnd data) {
        log("initFieldsData");
        wzds4_sumAmount.setText(data.getAmountWithCurrency());
        wzds4_account_number.setText(getUserSessionData().getSelectedAccountNumber());
        // A leading space comes first, then the received-at text, a space and the completion date.
        wzds4_account_number_title.setText(" " + getResources().getString(R.string.wzd_received_at) + " " + data.getActionCompletedDisplayDate());
        // Both base-class helpers also receive the scroll view that wraps the content.
        initFyi(wzds4_fyiLayout, data.getCommentsList(),wzds4_ScrollView);
        initCommissionLeadership(wzds4_layoutAmala, data.getAmlot(),wzds4_ScrollView);
        metegHazanatSchum = data.getMetegHazanatSchum();
        // The emptiness check also covers null. Only an exact match with the FULL value shows the
        // full-withdrawal text; anything else, including null or empty, gets the partial text.
        if (!TextUtils.isEmpty(metegHazanatSchum) && metegHazanatSchum.equals(WITHDRAWAL_TYPE.FULL.getValue())) {
            wzds4_partial_withdrawl.setText(getResources().getString(R.string.full_withdrawl_for_account));
        } else {
            wzds4_partial_withdrawl.setText(getResources().getString(R.string.partial_withdrawl_for_account));

        }
    }
}
