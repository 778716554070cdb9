/*
 * Second wizard step, filled by the host through initData after a step-2 request succeeds and just
 * before the wizard moves here. It shows the line items as a table and an optional cancel reason.
 * It also shows info and commission sections set up by inherited helpers, and the collection list
 * built by the host.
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
import com.branotec.entities.transaction.SignDealConfirm;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DealSignStep2 extends AbstractWizardStep {

    private DynamicTableLayout mDealDetailsTable;
    private FontableTextView mCommentText;
    private MultiScrollView mScrollView;
    private View mCommissionLayout;
    private LinearLayout mDealCollectionDetailContainer;
    private View mFyiAttentionLayout;

    @Override
    public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
        View v = inflater.inflate(R.layout.deal_sign_step2_layout, container, false);
        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        mCommentText = (FontableTextView) v.findViewById(R.id.comment_text);
        mScrollView = (MultiScrollView) v.findViewById(R.id.scroll_view);
        mCommissionLayout = v.findViewById(R.id.commissions);
        mDealCollectionDetailContainer = (LinearLayout) v.findViewById(R.id.deal_collection_detail);
        mFyiAttentionLayout = v.findViewById(R.id.fyi_attention_layout);

        return v;
    }

    public boolean onFinishStep() {
        super.onFinishStep();
        return true;
    }

    /**
     * The table, comment and collection sections are each skipped while their view is not yet
     * bound.
     */
    public void initData(SignDealConfirm signDealConfirmData) {
        if (mDealDetailsTable != null) {
            // Insertion order keeps the items in list order, and a duplicate key keeps its first
            // slot but takes the last value.
            HashMap<String, String> data = new LinkedHashMap<>();
            for (int i = 0; i < signDealConfirmData.getIskaLineItemList().size(); ++i) {
                data.put(signDealConfirmData.getIskaLineItemList().get(i).getKey(), signDealConfirmData.getIskaLineItemList().get(i).getValue());
            }
            mDealDetailsTable.setRows(data, true);
        }
        if (mCommentText != null) {
            // The reason is appended to the view's existing text with a space, so the text
            // "Reason:" and the reason "late" give "Reason: late". Without a reason the view is
            // hidden.
            if (signDealConfirmData.getCancelReason() != null && !TextUtils.isEmpty(signDealConfirmData.getCancelReason())) {
                mCommentText.setVisibility(View.VISIBLE);
                mCommentText.setText(String.format("%s %s", mCommentText.getText(), signDealConfirmData.getCancelReason()));
            } else {
                mCommentText.setVisibility(View.GONE);
            }
        }
        // Both helpers get the scroll view along with their target layout and that section's
        // values.
        initFyi(mFyiAttentionLayout, signDealConfirmData.getComments(), mScrollView);
        initBusinessCommission(mCommissionLayout, signDealConfirmData.getAmala(), signDealConfirmData.getAmalaAmount(), signDealConfirmData.getAmalaDetails(), signDealConfirmData.getAmalaComments(), mScrollView);

        if (mDealCollectionDetailContainer != null) {
            // Same rule as in step 1: a null list hides the container, otherwise the host appends
            // rows to it.
            if (signDealConfirmData.getIskaMutavDetailItemList() != null) {
                mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
                ((DealSignActivity) getActivity()).buildCollectionRowDataView(signDealConfirmData.getIskaMutavDetailItemList(), mDealCollectionDetailContainer);
            } else {
                mDealCollectionDetailContainer.setVisibility(View.GONE);
            }
        }
    }
}
