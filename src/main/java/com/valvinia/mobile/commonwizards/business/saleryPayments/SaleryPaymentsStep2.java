/*
 * Shows the editable list of salary beneficiaries for a deposit, with header totals that follow
 * the user's edits. onCreateViewInit binds the views, sets up the vertical RecyclerView and the
 * add-row button, and registers for app bar offsets. initFieldsData or initFieldsErrorData then
 * loads a SalariesDepositResult in regular or error mode and builds a new
 * SaleryPaymentsStep2Adapter, passing itself as that adapter's listener. updateAgregateData
 * recounts beneficiary rows and moves totalSalary by each amount change, so it depends on an init
 * method having seeded totalSalary and created the adapter. The remaining getters hand adapter
 * state, such as the expanded item, through to callers.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.branotec.entities.transaction.movilut.Mutav;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SaleryPaymentsStep2 extends AbstractWizardStep implements SaleryPaymentsStep2Adapter.SaleryPaymentsListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Kept from the last init call and handed to initFyi by initFyiData.
     */
    private String fyiComment;

    /**
     * Running total in the units of data.getTotalSalary(). The init methods seed it, and
     * updateAgregateData moves it.
     */
    private double totalSalary;

    private RecyclerView saleryRecyclerView;

    private FontableTextView saleryStep2NumBeneficiers;
    private FontableTextView saleryStep2Amount;
    private FontableTextView saleryStep2Account;
    private FontableTextView saleryStep2ErrorMessage;
    private FontableTextView saleryStep2ExtraTopText;
    private FontableTextView saleryStep2NumBeneficiersTitle;
    private FontableTextView saleryStep2AmountTitle;

    private RelativeLayout saleryStep2AddBeneficier;

    private AppBarLayout saleryAppBarLayout;

    private List<Mutav> saleryBeneficierItems;

    private SaleryPaymentsStep2Adapter saleryPaymentsStep2Adapter;

    /**
     * Starts in regular mode; each init method sets it before creating the adapter, which receives
     * it.
     */
    private SalaryBeneficiaryEditModeEnum screenMode;

    /**
     * Percent of the app bar's scroll range at which mIsAvatarShown flips.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * May read zero when taken at view creation; onOffsetChanged reads it again while it is still
     * zero.
     */
    private int mMaxScrollSize;
    private boolean mIsAvatarShown = true;

    public SaleryPaymentsStep2() {
        screenMode = SalaryBeneficiaryEditModeEnum.SCREEN_REGULAR_MODE;
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.salery_payments_step2, container,false);

        saleryRecyclerView = (RecyclerView)v.findViewById(R.id.saleryRecyclerView);

        saleryStep2NumBeneficiers = (FontableTextView)v.findViewById(R.id.saleryStep2NumBeneficiers);
        saleryStep2Amount = (FontableTextView)v.findViewById(R.id.saleryStep2Amount);
        saleryStep2Account = (FontableTextView)v.findViewById(R.id.saleryStep2Account);

        saleryStep2AddBeneficier = (RelativeLayout)v.findViewById(R.id.saleryStep2AddBeneficier);


        saleryAppBarLayout = (AppBarLayout)v.findViewById(R.id.saleryAppBarLayout);

        saleryStep2ErrorMessage = (FontableTextView)v.findViewById(R.id.saleryStep2ErrorMessage);
        saleryStep2ExtraTopText = (FontableTextView)v.findViewById(R.id.saleryStep2ExtraTopText);

        saleryStep2NumBeneficiersTitle = (FontableTextView)v.findViewById(R.id.saleryStep2NumBeneficiersTitle);
        saleryStep2AmountTitle = (FontableTextView)v.findViewById(R.id.saleryStep2AmountTitle);

        saleryStep2ErrorMessage.setVisibility(View.GONE);

        saleryRecyclerView.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        saleryRecyclerView.setLayoutManager(linearLayoutManager);

        // Needs an adapter from an init method. Adds a row, refreshes the list, then scrolls to
        // the last position so the new row is in view.
        saleryStep2AddBeneficier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saleryPaymentsStep2Adapter.addItemToList();
                saleryPaymentsStep2Adapter.notifyDataSetChanged();
                saleryRecyclerView.scrollToPosition(saleryPaymentsStep2Adapter.getItemCount()-1);

            }
        });

        saleryAppBarLayout.addOnOffsetChangedListener(this);
        mMaxScrollSize = saleryAppBarLayout.getTotalScrollRange();

        return v;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Integer percent of the collapse. An offset of -30 with a range of 150 gives 30*100/150 =
        // 20.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100 / mMaxScrollSize;

        // At exactly 20 percent both checks pass: the first sets the flag false and the second
        // sets it back to true.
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


    /**
     * Regular-mode load: formatted total, add button shown, regular titles and color.
     */
    public void initFieldsData(SalariesDepositResult data) {

        saleryStep2Account.setText(getUserSessionData().getSelectedAccountNumber());
        saleryStep2NumBeneficiers.setText(data.getNumRecords());
        saleryStep2Amount.setText(data.getTotalSalaryFormatted());

        // Parsed without a catch here, so a non-numeric total throws from this method.
        totalSalary = Double.parseDouble(data.getTotalSalary());

        saleryStep2ErrorMessage.setVisibility(View.GONE);
        saleryStep2AddBeneficier.setVisibility(View.VISIBLE);

        saleryStep2ExtraTopText.setText(R.string.salery_step2_check_and_edit_amount_title);
        saleryStep2ExtraTopText.setTextColor(getResources().getColor(R.color.salery_regular_title));

        saleryStep2NumBeneficiersTitle.setText(R.string.salery_step2_num_beneficiers_title);
        saleryStep2AmountTitle.setText(R.string.salery_step2_amount_title);

        fyiComment = data.getComments();

        String comissionComment = data.getFYNComment();

        List<WizardBankItem> banks =new ArrayList<>();
        // Index 0 of the bank list is skipped, so four banks from data give the adapter the last
        // three.
        for (int i=0; i<data.getBanksList().size();i++) {

            if(i > 0) {
                WizardBankItem bank = new WizardBankItem(data.getBanksList().get(i).getNumber(), data.getBanksList().get(i).getName());
                banks.add(bank);
            }

        }

        saleryBeneficierItems = data.getMutavimList();

        // Reset here so that a regular load after an error load does not keep error mode.
        screenMode = SalaryBeneficiaryEditModeEnum.SCREEN_REGULAR_MODE;

        // A new adapter replaces any earlier one, so rows added or edited before this call are
        // dropped from the list.
        saleryPaymentsStep2Adapter = new SaleryPaymentsStep2Adapter(getActivity(),saleryBeneficierItems, screenMode, banks, ((BranotecActivity)getActivity()).getErrorManager(), comissionComment, this);
        saleryRecyclerView.setAdapter(saleryPaymentsStep2Adapter);
        saleryPaymentsStep2Adapter.notifyDataSetChanged();

        // Requests another layout pass 100 ms after the adapter has been set.
        saleryRecyclerView.postDelayed(new Runnable() {
            public void run() {
                saleryRecyclerView.requestLayout();
            }
        }, 100);

    }

    /**
     * Error-mode load. It differs from initFieldsData in the raw unformatted total, the hidden add
     * button, the error titles and the red color. The comment text is loaded into the error view
     * but stays hidden until presentErrorMessageText(true).
     */
    public void initFieldsErrorData(SalariesDepositResult data) {

        saleryStep2Account.setText(getUserSessionData().getSelectedAccountNumber());
        saleryStep2NumBeneficiers.setText(data.getNumRecords());
        saleryStep2Amount.setText(data.getTotalSalary());

        // If parsing fails, the exception is dropped and totalSalary keeps its previous value, 0.0
        // on a fresh instance.
        try {
            totalSalary = Double.parseDouble(data.getTotalSalary());

        } catch (Exception e) {
        }

        saleryStep2ErrorMessage.setVisibility(View.GONE);

        saleryStep2ErrorMessage.setText(data.getComments());

        saleryStep2AddBeneficier.setVisibility(View.GONE);

        saleryStep2ExtraTopText.setText(R.string.salery_step2_error_mode_title);
        saleryStep2ExtraTopText.setTextColor(getResources().getColor(R.color.red_8));

        saleryStep2NumBeneficiersTitle.setText(R.string.salery_step2_num_of_error_beneficiars);
        saleryStep2AmountTitle.setText(R.string.salery_step2_error_amount_title);

        String comissionComment = data.getFYNComment();

        List<WizardBankItem> banks =new ArrayList<>();
        for (int i=0; i<data.getBanksList().size();i++) {

            if(i > 0) {
                WizardBankItem bank = new WizardBankItem(data.getBanksList().get(i).getNumber(), data.getBanksList().get(i).getName());
                banks.add(bank);
            }

        }

        saleryBeneficierItems = data.getMutavimList();

        screenMode = SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE;

        saleryPaymentsStep2Adapter = new SaleryPaymentsStep2Adapter(getActivity(),saleryBeneficierItems,screenMode, banks, ((BranotecActivity)getActivity()).getErrorManager(), comissionComment, this);
        saleryRecyclerView.setAdapter(saleryPaymentsStep2Adapter);
        saleryPaymentsStep2Adapter.notifyDataSetChanged();

        saleryRecyclerView.postDelayed(new Runnable() {
            public void run() {
                saleryRecyclerView.requestLayout();
            }
        }, 100);

    }

    public double getTotalSalary() {
        return totalSalary;
    }

    /**
     * amountDiff is the signed change to one row's amount. The beneficiary count is rebuilt from
     * the adapter's list on every call rather than being adjusted.
     */
    public void updateAgregateData(float amountDiff) {

        int cnt = 0;

        // Rows whose id is the text of the info, commission or attention marker are not
        // beneficiaries. Five items including an info row and a commission row give a count of 3.
        for(SaleryBeneficierItem sbi: saleryPaymentsStep2Adapter.getSaleryBeneficiersItemList()) {

            if (!SalaryRowEnum.INFO_ROW.toString().equals(sbi.getBeneficirID()) &&
                !SalaryRowEnum.COMISSION_ROW.toString().equals(sbi.getBeneficirID()) &&
                !SalaryRowEnum.ATTENTION_ROW.toString().equals(sbi.getBeneficirID()))
                cnt++;
        }

        saleryStep2NumBeneficiers.setText(String.valueOf(cnt));

        // amountDiff is a signed change. For example, a total of 1000 with a diff of -250 gives
        // 750, which is then formatted with the shekel sign. The sum is taken in decimal and kept
        // to agorot.
        totalSalary = new BigDecimal(String.valueOf(totalSalary)).add(new BigDecimal(String.valueOf(amountDiff)))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();

        saleryStep2Amount.setText(String.valueOf(NumberUtils.formatNisNumber(String.valueOf(totalSalary),this.getString(R.string.nis_sign))));
    }


    public SaleryPaymentsStep2Adapter getSaleryPaymentsStep2Adapter() {
        return saleryPaymentsStep2Adapter;
    }

    /**
     * This and the two getters below read the current adapter, so they need an init method to have
     * run first.
     */
    public boolean getIsExpandItemExists()
    {
        return saleryPaymentsStep2Adapter.isExpandItemExists();
    }

    public String getExpandName()
    {
        return saleryPaymentsStep2Adapter.getExpandItemName();
    }

    public int getExpandItemPosition()
    {
        return saleryPaymentsStep2Adapter.getExpandItemPosition();
    }

    /**
     * Scrolls the list so that position pos is brought into view.
     */
    public void scrollToPos(int pos)
    {
        saleryRecyclerView.invalidate();
        saleryRecyclerView.scrollToPosition(pos);
        saleryRecyclerView.invalidate();
    }

    public SalaryBeneficiaryEditModeEnum getScreenMode() {
        return screenMode;
    }

    /**
     * Binds the stored comment to v. When state is true, it also fires v's click as if the user
     * had tapped it.
     */
    public void initFyiData(View v, boolean state) {
        initFyi(v, fyiComment, null);
        if(state)
            v.performClick();
    }

    /**
     * Shows or hides the error text loaded by initFieldsErrorData.
     */
    public void presentErrorMessageText(boolean value) {
        if(value)
            saleryStep2ErrorMessage.setVisibility(View.VISIBLE);
        else
            saleryStep2ErrorMessage.setVisibility(View.GONE);
    }

}
