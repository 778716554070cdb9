/*
 * Shows account and transfer totals from a GroupedTransfersRTGSResult above a RecyclerView of
 * MutavMikbatz beneficiaries that the user can add, edit or remove. onCreateViewInit binds the
 * views and the expand/collapse toggle. initFieldsData then fills the totals from server strings,
 * builds the adapter and the AddBeneficiar layover, and switches between normal and error mode.
 * Adapter callbacks and the layover listener both lead to updateAccountInfo, which recounts the
 * totals from the adapter items into AcountInfo and the summary views. getAcountInfo and
 * getMutavimForRequest hand the result to the wizard.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.step;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.business.MutavimMikbatzItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.groupTransfer.adapter.GroupTransfersStep2Adapter;
import com.valvinia.mobile.commonwizards.business.groupTransfer.layover.AddBeneficiar;
import com.valvinia.mobile.ui.customfonts.DecimalUtils;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.ArrayList;
import java.util.List;

public class GroupTransfersStep2 extends AbstractWizardStep implements GroupTransfersStep2Adapter.GroupTransfersStep2AdapterListener {
    private RecyclerView mList;
    private GroupTransfersStep2Adapter mAdapter;
    private ImageView mArrow;
    private View mCollapsingContainer;
    private RelativeLayout mBottomButtons;
    private FontableTextView mAccount;
    private FontableTextView mItra;
    private FontableTextView mBalance;
    private FontableTextView mMizgeret;
    private FontableTextView mTotalNumRecords;
    private FontableTextView mTotalGroupedTransfers;
    private FontableTextView mNumRecordsRTGS;
    private FontableTextView mTotalGroupedTransfersRTGS;
    private FontableTextView mNumRecords;
    private FontableTextView mTotalSchum;

    /**
     * Created in initFieldsData, so the add button and edit requests rely on that call having
     * happened.
     */
    private AddBeneficiar mAddBeneficiar;

    private FontableTextView mMoreInfo;
    private ImageView mAddBeneficiarBtn;

    private FontableTextView mTitle;

    private ScrollView mScroller;
    private View mFyi;
    /**
     * Numeric copy of the summary totals; null until initFieldsData runs.
     */
    private AcountInfo mAcountInfo;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.group_transfers_step2, container, false);
        mBottomButtons = (RelativeLayout) rootView.findViewById(R.id.gtStep2BottomButtonContainer);
        mTitle = (FontableTextView) rootView.findViewById(R.id.gtStep2Title);
        mList = (RecyclerView) rootView.findViewById(R.id.gtStep2RecyclerView);
        mArrow = (ImageView) rootView.findViewById(R.id.gtStep2ShowMoreInfoArrow);
        mAccount = (FontableTextView) rootView.findViewById(R.id.gtStep2Account);
        mItra = (FontableTextView) rootView.findViewById(R.id.gtStep2Itra);
        mBalance = (FontableTextView) rootView.findViewById(R.id.gtStep2Balance);
        mMizgeret = (FontableTextView) rootView.findViewById(R.id.gtStep2Mizgeret);
        mTotalNumRecords = (FontableTextView) rootView.findViewById(R.id.gtStep2TotalNumRecords);
        mTotalGroupedTransfers = (FontableTextView) rootView.findViewById(R.id.gtStep2TotalGroupedTransfers);
        mNumRecordsRTGS = (FontableTextView) rootView.findViewById(R.id.gtStep2RecordsRTGS);
        mTotalGroupedTransfersRTGS = (FontableTextView) rootView.findViewById(R.id.gtStep2TotalGroupedTransfersRTGS);
        mNumRecords = (FontableTextView) rootView.findViewById(R.id.gtStep2NumRecords);
        mTotalSchum = (FontableTextView) rootView.findViewById(R.id.gtStep2TotalSchum);
        mMoreInfo = (FontableTextView) rootView.findViewById(R.id.gtStep2ShowMoreInfo);
        mAddBeneficiarBtn = (ImageView) rootView.findViewById(R.id.gtStep2AddAddBeneficier);
        mCollapsingContainer = rootView.findViewById(R.id.gtStep2CollapsingContainer);
        mScroller = (ScrollView)rootView.findViewById(R.id.scroller);
        mFyi = rootView.findViewById(R.id.fyiLayout);


        mAddBeneficiarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the layover empty for a new beneficiary, whereas onMutavEditRequest passes
                // an existing one.
                mAddBeneficiar.show();

            }
        });
        mMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int drw;
                int buttonText;
                int visibility;
                // Toggles by current visibility. A visible block collapses with the left arrow and
                // show-info text, and a hidden one expands with the down arrow and hide-info text.
                if (mCollapsingContainer.getVisibility() == View.VISIBLE) {
                    drw = R.drawable.ic_arrow_left_black;
                    buttonText = R.string.group_transfers_title_show_info;
                    visibility = View.GONE;
                } else {
                    drw = R.drawable.ic_arrow_down_black;
                    buttonText = R.string.group_transfers_title_hide_info;
                    visibility = View.VISIBLE;
                }

                mArrow.setImageDrawable(ContextCompat.getDrawable(view.getContext(), drw));
                mMoreInfo.setText(buttonText);
                mCollapsingContainer.setVisibility(visibility);

            }
        });
        return rootView;
    }

    /**
     * Expects onCreateViewInit to have run. The summary views first get the server's own strings;
     * updateAccountInfo replaces them with recomputed values only after an add, edit or removal.
     */
    public void initFieldsData(GroupedTransfersRTGSResult data, boolean isError) {


        mAcountInfo = new AcountInfo(data);
        mAccount.setText(getUserSessionData().getSelectedAccountNumber());
        mItra.setText(data.getItra());
        mBalance.setText(data.getBalance());
        mMizgeret.setText(data.getMizgeret());
        mTotalNumRecords.setText(data.getTotalNumRecords());
        mTotalGroupedTransfers.setText(data.getFormattedTotalGroupedTransfers());
        mNumRecordsRTGS.setText(data.getNumRecordsRTGS());
        mTotalGroupedTransfersRTGS.setText(data.getFormattedTotalGroupedTransfersRTGS());
        mNumRecords.setText(data.getNumRecords());
        mTotalSchum.setText(data.getFormattedSchumTotal());
        // Starts collapsed, with the arrow image and show-info text matching.
        mArrow.setImageDrawable(ContextCompat.getDrawable(mArrow.getContext(), R.drawable.ic_arrow_left_black));
        mMoreInfo.setText(R.string.group_transfers_title_show_info);
        mCollapsingContainer.setVisibility(View.GONE);


        // A new adapter and layover are built on every call, replacing any earlier ones along with
        // their items.
        mAdapter = new GroupTransfersStep2Adapter(getContext(), data.getMutavimList(), getErrorManager(), this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setHasFixedSize(true);
        mList.setAdapter(mAdapter);
        mAddBeneficiar = new AddBeneficiar(getContext(), data.getBanksList(), data.getPratimHaavaraList(), new AddBeneficiar.OnAddBeneficiarListener() {
            @Override
            public void onAddBeneficiarAddEditMutav(boolean isNew, MutavMikbatz mutav) {
                // Adds or replaces the beneficiary in the adapter first, so that the recount in
                // updateAccountInfo includes it.
                if (mAdapter != null) {
                    mAdapter.addUpdateMutav(isNew, mutav);
                    updateAccountInfo();
                }
            }

            @Override
            public String onAddBeneficiarRequestErrorMsg(int errorCode) {
                return getErrorManager().getErrorMessage(errorCode);
            }
        });
        initFyi(mFyi, data.getCommentsList(), mScroller);
        // In error mode the add button, details block and bottom buttons are hidden and an alert
        // is shown, but the list is still filled.
        if (isError) {
            mTitle.setText(R.string.group_transfers_step2_error_title);
            mAddBeneficiarBtn.setVisibility(View.GONE);
            mCollapsingContainer.setVisibility(View.GONE);
            mBottomButtons.setVisibility(View.GONE);
            getErrorManager().openAlertDialog(getContext(), getContext().getString(R.string.group_transfers_step2_error_message), null);
        } else {
            mTitle.setText(R.string.group_transfers_step2_title);
            mAddBeneficiarBtn.setVisibility(View.VISIBLE);
            mCollapsingContainer.setVisibility(View.GONE);
            mBottomButtons.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onMutavRemoved(MutavMikbatz mutav) {
        updateAccountInfo();
    }

    @Override
    public void onMutavEditRequest(MutavMikbatz mutav) {
        mAddBeneficiar.show(mutav);
    }

    @Override
    public void onMutavEditScrollRequest(final int position) {
        if (mList != null) {
            // Scrolls after a 350 ms delay instead of immediately, using the position captured
            // when the request was made.
            mList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mList.scrollToPosition(position);
                }
            }, 350);
        }
    }

    /**
     * Rebuilds all totals from the adapter's current items rather than the server values. Example:
     * sums of 100 with no IBAN, 250 with an IBAN and 50 with no IBAN give 2 non-RTGS records
     * totalling 150, 1 RTGS record of 250, and 3 records totalling 400 overall.
     */
    private void updateAccountInfo() {
        Context context = mList.getContext();

        java.math.BigDecimal temp;
        MutavMikbatz adapterItem;

        int tempNumRecStep2 = 0;
        java.math.BigDecimal tempTotalGroupedTransfersStep2 = java.math.BigDecimal.ZERO;
        int tempNumRecord2Step2 = 0;
        java.math.BigDecimal tempTotalNumRecord2Step2 = java.math.BigDecimal.ZERO;
        int tempTotalNumRecordStep2 = 0;
        java.math.BigDecimal tempTotalSchumStep2 = java.math.BigDecimal.ZERO;
        for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
            adapterItem = mAdapter.getItem(i);
            // Each item's sum is a display string, turned back into a BigDecimal by
            // DecimalUtils.getRawNumber.
            temp = DecimalUtils.getRawNumber(adapterItem.getSum());

            // Beneficiaries with an IBAN are counted as RTGS transfers
            if (TextUtils.isEmpty(adapterItem.getIban())) {
                tempNumRecStep2 += 1;
                tempTotalGroupedTransfersStep2 = tempTotalGroupedTransfersStep2.add(temp);
            } else {
                tempNumRecord2Step2 += 1;
                tempTotalNumRecord2Step2 = tempTotalNumRecord2Step2.add(temp);
            }
            tempTotalNumRecordStep2 += 1;
            tempTotalSchumStep2 = tempTotalSchumStep2.add(temp);
        }

        // The non-RTGS record count is shown but not stored in AcountInfo, and the balance keeps
        // the value parsed from the server.
        mAcountInfo.setData(tempTotalGroupedTransfersStep2, tempNumRecord2Step2, tempTotalNumRecord2Step2, tempTotalNumRecordStep2, tempTotalSchumStep2);

        // Counts are shown as plain integers. Amounts go through the amount format string with
        // AcountInfo's formatted value.
        mTotalNumRecords.setText(String.valueOf(tempNumRecStep2));
        mTotalGroupedTransfers.setText(context.getString(R.string.group_transfers_step2_amount_format, mAcountInfo.getFormattedTotalGroupedTransfers()));
        mNumRecordsRTGS.setText(String.valueOf(tempNumRecord2Step2));
        mTotalGroupedTransfersRTGS.setText(context.getString(R.string.group_transfers_step2_amount_format, mAcountInfo.getFormattedTotalGroupedTransfersRTGS()));
        mNumRecords.setText(String.valueOf(tempTotalNumRecordStep2));
        mTotalSchum.setText(context.getString(R.string.group_transfers_step2_amount_format, mAcountInfo.getFormattedTotalSchum()));
    }

    public AcountInfo getAcountInfo() {

        return mAcountInfo;
    }

    /**
     * Totals held as decimals. They are parsed from the server result on construction, then
     * overwritten by setData after each edit.
     */
    public class AcountInfo {
        /**
         * Set only by the constructor; setData leaves it unchanged.
         */
        private java.math.BigDecimal mBalance;
        private java.math.BigDecimal mTotalGroupedTransfers;
        private int mNumRecordsRTGS;
        private java.math.BigDecimal mTotalGroupedTransfersRTGS;
        private int mNumRecords;
        private java.math.BigDecimal mTotalSchum;

        /**
         * Parses each server string once. If an amount cannot be parsed from either its second
         * space-separated token or its whole trimmed text, the BigDecimal constructor throws
         * NumberFormatException out of this constructor.
         */
        public AcountInfo(GroupedTransfersRTGSResult data) {
            mBalance = getAmountRaw(data.getBalance());
            mTotalGroupedTransfers = getAmountRaw(data.getTotalGroupedTransfers());
            mNumRecordsRTGS = getRawNumSimple(data.getNumRecordsRTGS());
            mTotalGroupedTransfersRTGS = getAmountRaw(data.getTotalGroupedTransfersRTGS());
            mNumRecords = getRawNumSimple(data.getNumRecords());
            mTotalSchum = getAmountRaw(data.getSchumTotal());
        }

        /**
         * Replaces every total except the balance. updateAccountInfo passes the non-RTGS amount
         * first, then the RTGS count and amount, then the overall count and sum.
         */
        public void setData(java.math.BigDecimal totalGroupedTransfers, int numRecordsRTGS, java.math.BigDecimal totalGroupedTransfersRTGS, int numRecords, java.math.BigDecimal totalSchum) {
            mTotalGroupedTransfers = totalGroupedTransfers;
            mNumRecordsRTGS = numRecordsRTGS;
            mTotalGroupedTransfersRTGS = totalGroupedTransfersRTGS;
            mNumRecords = numRecords;
            mTotalSchum = totalSchum;
        }

        /**
         * Empty or unparsable text yields 0. "12" gives 12, while "1,200" fails Integer.valueOf
         * because of the comma, so the exception is swallowed and 0 is returned.
         */
        private int getRawNumSimple(String amount) {
            int res = 0;
            if (!TextUtils.isEmpty(amount)) {
                try {
                    res = Integer.valueOf(amount);
                } catch (Exception e) {
                }
            }
            return res;
        }

        /**
         * Empty text gives ZERO. Commas are stripped before parsing, so "X 1,234.50" becomes "X
         * 1234.50" and its second token 1234.50 is used. "1,234.50" has no second token, so the
         * index error is caught and the trimmed whole value 1234.50 is used.
         */
        private java.math.BigDecimal getAmountRaw(String amount) {
            java.math.BigDecimal res;
            if (TextUtils.isEmpty(amount)) {
                res = java.math.BigDecimal.ZERO;
            } else {
                String semiFormatted = amount;
                try {
                    semiFormatted = amount.replace(",", "");
                } catch (Exception e) {
                }
                // Uses the part after the first space if there is one, otherwise the whole value
                try {
                    res = new java.math.BigDecimal(semiFormatted.split(" ")[1]);
                } catch (Exception e) {
                    res = new java.math.BigDecimal(semiFormatted.trim());
                }
            }
            return res;
        }

        public java.math.BigDecimal getBalance() {
            return mBalance;
        }

        public int getNumRecordsRTGS() {
            return mNumRecordsRTGS;
        }

        public int getNumRecords() {
            return mNumRecords;
        }

        public java.math.BigDecimal getTotalSchum() {
            return mTotalSchum;
        }

        /**
         * The formatted getters go through DecimalUtils.getFormattedNumber, and updateAccountInfo
         * places their result into the amount format string.
         */
        public String getFormattedTotalGroupedTransfers() {
            return DecimalUtils.getFormattedNumber(mTotalGroupedTransfers);
        }

        public String getFormattedTotalGroupedTransfersRTGS() {
            return DecimalUtils.getFormattedNumber(mTotalGroupedTransfersRTGS);
        }

        public String getFormattedTotalSchum() {
            return DecimalUtils.getFormattedNumber(mTotalSchum);
        }
    }

    /**
     * Needs mAdapter from initFieldsData. Copies each adapter item into a MutavimMikbatzItem from
     * the last item to the first, so the list comes out in reverse of the displayed order. An
     * empty adapter gives an empty list.
     */
    public List<MutavimMikbatzItem> getMutavimForRequest() {
        List<MutavimMikbatzItem> result = new ArrayList<>(0);
        for (int i = mAdapter.getItemsReference().size() - 1; i >= 0; i--) {
            result.add(new MutavimMikbatzItem(mAdapter.getItemsReference().get(i)));
        }
        return result;
    }
}
