/*
 * Keeps the last step of a deal-signing wizard, which shows the outcome of signing a deal.
 * onCreateViewInit inflates the layout and caches its views, and initData later fills them from a
 * SignDealEnding. initData fills the line-item table, the cancel-reason comment, the finish text,
 * the FYI and commission sections, and the collection details. Each view is null-checked, so
 * initData skips any section whose view was not found. For the same reason it does nothing visible
 * if it runs before onCreateViewInit.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.signondeal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.IskaLineItem;
import com.branotec.entities.transaction.SignDealEnding;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Each view field stays null until onCreateViewInit runs, and initData checks each one before
 * using it.
 */
public class DealSignStep3 extends AbstractWizardStep {
    private DynamicTableLayout mDealDetailsTable;
    private FontableTextView mCommentText;
    private FontableTextView mFinishText;
    private MultiScrollView mScrollView;
    private View mCommissionLayout;
    private View mFyiAttentionLayout;
    private LinearLayout mDealCollectionDetailContainer;

    public DealSignStep3() {
    }

    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(R.layout.deal_sign_step3_layout, container, false);

        mDealDetailsTable = (DynamicTableLayout) view.findViewById(R.id.table_layout_container);
        mCommentText = (FontableTextView) view.findViewById(R.id.comment_text);
        mFinishText = (FontableTextView) view.findViewById(R.id.success_finish_text);
        mScrollView = (MultiScrollView) view.findViewById(R.id.scroll_view);
        mCommissionLayout = view.findViewById(R.id.commissions);
        mFyiAttentionLayout = view.findViewById(R.id.fyi_attention_layout);
        mDealCollectionDetailContainer = (LinearLayout) view.findViewById(R.id.deal_collection_detail);

        return view;
    }

    /**
     * The line-item list must be non-null, because it is read without a check, unlike the other
     * fields.
     */
    public void initData(SignDealEnding signDealEndingData) {
        if(mDealDetailsTable != null) {
            // A LinkedHashMap keeps the rows in line-item order. If a key repeats, the later value
            // replaces the earlier one but keeps its first position.
            HashMap<String, String> data = new LinkedHashMap<>();

            for (int i = 0; i < signDealEndingData.getIskaLineItemList().size(); i++) {
                data.put(signDealEndingData.getIskaLineItemList().get(i).getKey(), signDealEndingData.getIskaLineItemList().get(i).getValue());
            }

            mDealDetailsTable.setRows(data, true);
        }

        if(mCommentText != null) {
            // The reason is appended to the text the view already holds, so the label from the
            // layout comes first. Calling this again appends the reason a second time.
            if (signDealEndingData.getCancelReason() != null && !TextUtils.isEmpty(signDealEndingData.getCancelReason())) {
                mCommentText.setVisibility(View.VISIBLE);
                mCommentText.setText(String.format("%s %s", mCommentText.getText(), signDealEndingData.getCancelReason()));
            } else {
                mCommentText.setVisibility(View.GONE);
            }
        }

        if(mFinishText != null) {
            // The text is set only when both values are non-empty; otherwise the text from the
            // layout stays. For example, "A" and "B" give "A:" and then "B" on the next line.
            if (signDealEndingData.getCoteret() != null && !TextUtils.isEmpty(signDealEndingData.getCoteret()) && signDealEndingData.getDate() != null && !TextUtils.isEmpty(signDealEndingData.getDate())) {
                mFinishText.setText(String.format("%s:\n%s", signDealEndingData.getCoteret(), signDealEndingData.getDate()));
            }
        }

        initFyi(mFyiAttentionLayout, signDealEndingData.getComments(), mScrollView);
        initBusinessCommission(mCommissionLayout, signDealEndingData.getAmala(), signDealEndingData.getAmalaAmount(), signDealEndingData.getAmalaDetails(), signDealEndingData.getAmalaComments(), mScrollView);

        if(mDealCollectionDetailContainer != null) {
            // A null list hides the container, but an empty list still shows it. The cast below
            // requires the host activity to be a DealSignActivity.
            if (signDealEndingData.getIskaMutavDetailItemList() != null) {
                mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                ((DealSignActivity)getActivity()).buildCollectionRowDataView(signDealEndingData.getIskaMutavDetailItemList(), mDealCollectionDetailContainer);
            } else {
                mDealCollectionDetailContainer.setVisibility(View.GONE);
            }
        }
    }

}
