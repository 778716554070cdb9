/*
 * Shows the result screen of a salary deposit as a wizard step. onCreateViewInit inflates the
 * layout and caches its views, and initFieldsData must be called after it to fill them from a
 * SalariesDepositResult. That call also stores the beneficiary list and hands the commission and
 * comment data to initBusinessCommission and initFyi. Tapping the list row opens a
 * SaleryBeneficiersListDialog with the stored beneficiary list.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.Mutav;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;

import java.util.List;

public class SaleryPaymentsStep4 extends AbstractWizardStep {

    private FontableTextView salariesStep4Account;
    private FontableTextView salariesStep4DealNumber;
    private FontableTextView salariesStep4GotIn;
    private FontableTextView salariesStep4ActionDate;
    private FontableTextView salariesStep4TopTitle;
    private FontableTextView saleryStep4NumBeneficiers;
    private FontableTextView saleryStep4Amount;
    private FontableTextView saleryStep4LowItraTV;
    private FontableTextView saleryStep4ListBtn;
    private RelativeLayout salerystep4listRL;
    /**
     * Holds null until initFieldsData stores the result's beneficiary list.
     */
    private List<Mutav> beneficiersList;
    private View saleryCommissionLayout;
    private ScrollView comissionScroll;
    private View fyiAttentionLayout;

    public SaleryPaymentsStep4() {
        super();

    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.salery_payments_step4, container, false);

        // init UI fields
        salariesStep4Account = (FontableTextView) v.findViewById(R.id.salaries_step4_account);
        salariesStep4DealNumber = (FontableTextView) v.findViewById(R.id.salaries_step4_deal_number);
        salariesStep4GotIn = (FontableTextView) v.findViewById(R.id.salaries_step4_got_in);
        salariesStep4ActionDate = (FontableTextView) v.findViewById(R.id.salaries_step4_action_date);
        saleryStep4ListBtn = (FontableTextView) v.findViewById(R.id.salery_step4_list_btn);
        salerystep4listRL = (RelativeLayout) v.findViewById(R.id.salerystep4listRL);
        saleryCommissionLayout = v.findViewById(R.id.commissions);
        comissionScroll = (ScrollView) v.findViewById(R.id.scroll_view);
        fyiAttentionLayout = v.findViewById(R.id.fyi_attention_layout);
        saleryStep4NumBeneficiers = (FontableTextView) v.findViewById(R.id.saleryStep4NumBeneficiers);
        saleryStep4Amount = (FontableTextView) v.findViewById(R.id.saleryStep4Amount);
        saleryStep4LowItraTV = (FontableTextView) v.findViewById(R.id.saleryStep4LowItraTV);
        salariesStep4TopTitle = (FontableTextView) v.findViewById(R.id.salaries_step4_top_title);
        // The list is read when the row is clicked, not when this listener is set, so the dialog
        // gets the beneficiary list from the latest initFieldsData call.
        salerystep4listRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleryBeneficiersListDialog saleryBeneficiersListDialog = new SaleryBeneficiersListDialog(getActivity(), beneficiersList);
                saleryBeneficiersListDialog.show();
            }
        });

        return v;
    }

    /**
     * Every view field is set by onCreateViewInit, so this must run after it.
     */
    public void initFieldsData(SalariesDepositResult data) {
        salariesStep4TopTitle.setText(data.getCoteret());
        // The account number comes from the user session, not from the deposit result.
        salariesStep4Account.setText(getUserSessionData().getSelectedAccountNumber());
        salariesStep4DealNumber.setText(data.getNumIska());
        // Date and time are joined with one space.
        salariesStep4GotIn.setText(data.getDate() + " " + data.getTime());
        salariesStep4ActionDate.setText(data.getMoedYaadLebitzuaIskaValue());
        saleryStep4Amount.setText(data.getTotalSalaryFormatted());
        saleryStep4NumBeneficiers.setText(data.getNumRecords());
        // The low-balance text view is always cleared here.
        saleryStep4LowItraTV.setText("");

        beneficiersList = data.getMutavimList();
        // The scroll view is passed in with the commission layout and the commission values.
        initBusinessCommission(saleryCommissionLayout, data.getAmala(), data.getAmalaAmount(),
                data.getAmalaDetails(), data.getAmalaComments(), comissionScroll);
        // The result's comments go to the attention layout, with null as the third argument.
        initFyi(fyiAttentionLayout, data.getComments(), null);
    }

}
