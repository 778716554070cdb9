/*
 * Shows the confirmation view of a salary deposit: header figures from a SalariesDepositResult and
 * a beneficiary list built by SaleryPaymentsStep3Adapter. onCreateViewInit binds the views, the
 * vertical list layout and the app bar offset listener. initFieldsData fills the header, stores
 * the comment and the amala fields, and appends marker rows before setting a new adapter.
 * setComissionData and initFyiData later apply the stored values to a given view, so they do
 * nothing until initFieldsData has stored non-null values.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.movilut.Mutav;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;

import java.util.ArrayList;
import java.util.List;

public class SaleryPaymentsStep3 extends AbstractWizardStep implements SaleryPaymentsStep3Adapter.SaleryPaymentsConfirmListener, AppBarLayout.OnOffsetChangedListener {

    private FontableTextView saleryStep3NumBeneficiers;
    private FontableTextView saleryStep3WithDrawel;
    private FontableTextView saleryStep3Frame;
    private FontableTextView saleryStep3Account;
    private FontableTextView saleryStep3Amount;

    private float totalSalary;

    private String fyiComment;

    private RecyclerView saleryRecyclerView;

    private List<Mutav> saleryBeneficierItems;

    private SaleryPaymentsStep3Adapter saleryPaymentsStep3Adapter;

    private AppBarLayout saleryAppBarLayout;

    private final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;

    /**
     * These four fields are stored by initFieldsData and used together by setComissionData, which
     * needs all of them non-null.
     */
    private String amala;
    private String amalaAmount;
    private ArrayList<AmalaDetails> amalaDetails;
    private String amalaComment;

    private int mMaxScrollSize;
    private boolean mIsAvatarShown = true;

    public SaleryPaymentsStep3() {}

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.salery_payments_step3, container, false);

        saleryRecyclerView = (RecyclerView)v.findViewById(R.id.saleryRecyclerView);

        saleryStep3WithDrawel = (FontableTextView)v.findViewById(R.id.saleryStep3WithDrawel);
        saleryStep3Frame = (FontableTextView)v.findViewById(R.id.saleryStep3Frame);
        saleryStep3NumBeneficiers = (FontableTextView)v.findViewById(R.id.saleryStep3NumBeneficiers);
        saleryStep3Amount = (FontableTextView)v.findViewById(R.id.saleryStep3Amount);
        saleryStep3Account = (FontableTextView)v.findViewById(R.id.saleryStep3Account);

        saleryAppBarLayout = (AppBarLayout)v.findViewById(R.id.saleryAppBarLayout);

        saleryRecyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        saleryRecyclerView.setLayoutManager(linearLayoutManager);

        saleryAppBarLayout.addOnOffsetChangedListener(this);
        // May be zero before layout; onOffsetChanged reads it again while it is still zero.
        mMaxScrollSize = saleryAppBarLayout.getTotalScrollRange();

        return v;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Integer percent of the collapse. An offset of -45 with a range of 150 gives 30, which is
        // past the threshold of 20.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100 / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_ANIMATE_AVATAR) {

            if (mIsAvatarShown) {

                mIsAvatarShown = false;

            }
        }

        if (currentScrollPercentage <= PERCENTAGE_TO_ANIMATE_AVATAR) {

            if (!mIsAvatarShown) {

                mIsAvatarShown = true;

            }
        }
    }

    public void initFieldsData(SalariesDepositResult data) {

        saleryStep3Account.setText(getUserSessionData().getSelectedAccountNumber());
        // These header values are set as they come, unlike the formatted total below.
        saleryStep3WithDrawel.setText(data.getMeshica());
        saleryStep3Frame.setText(data.getMizgeret());
        saleryStep3Amount.setText(data.getTotalSalaryFormatted());
        saleryStep3NumBeneficiers.setText(data.getNumRecords());

        fyiComment = data.getComments();

        amala = data.getAmala();
        amalaAmount = data.getAmalaAmount();
        amalaDetails = data.getAmalaDetails();
        amalaComment = data.getAmalaComments();

        // The adapter always gets an empty commission comment here.
        String comissionComment = "";

        List<WizardBankItem> banks =new ArrayList<>();
        // Index 0 is skipped, as in the other steps, so n banks give the adapter n-1.
        for (int i=0; i<data.getBanksList().size();i++) {

            if(i > 0) {
                WizardBankItem bank = new WizardBankItem(data.getBanksList().get(i).getNumber(), data.getBanksList().get(i).getName());
                banks.add(bank);
            }

        }

        saleryBeneficierItems = data.getMutavimList();

        // A marker row: an otherwise empty Mutav whose id is the string form of
        // SalaryRowEnum.getRowEnum(2). It is appended after the beneficiaries on every call.
        Mutav comission = new Mutav();
        comission.setId(String.valueOf(SalaryRowEnum.getRowEnum(2)));
        saleryBeneficierItems.add(comission);

        // TextUtils.isEmpty treats null and the empty string alike, so the second marker row is
        // added only when a real comment exists.
        if(!TextUtils.isEmpty(fyiComment)) {
            Mutav attention = new Mutav();
            attention.setId(String.valueOf(SalaryRowEnum.getRowEnum(3)));
            saleryBeneficierItems.add(attention);
        }


        // A new adapter is built on each call and receives the list with its appended marker rows.
        saleryPaymentsStep3Adapter = new SaleryPaymentsStep3Adapter(getActivity(),saleryBeneficierItems, banks, ((BranotecActivity)getActivity()).getErrorManager(), comissionComment, this);
        saleryRecyclerView.setAdapter(saleryPaymentsStep3Adapter);
        saleryPaymentsStep3Adapter.notifyDataSetChanged();

    }

    /**
     * Hands the stored amala values to initBusinessCommission only when all four are non-null;
     * otherwise v is left untouched.
     */
    public void setComissionData(View v) {
        if (amala != null && amalaAmount != null && amalaDetails != null && amalaComment != null) {
            initBusinessCommission(v, amala, amalaAmount, amalaDetails, amalaComment, null);
        }
    }

    /**
     * Does nothing until initFieldsData has stored a non-null comment.
     */
    public void initFyiData(View v) {
        if (fyiComment != null)
            initFyi(v, fyiComment, null);
    }


}
