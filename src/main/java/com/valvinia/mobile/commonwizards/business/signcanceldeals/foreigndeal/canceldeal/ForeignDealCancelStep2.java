/*
 * Shows the final step of the foreign-deal cancel wizard: a short summary of the completed
 * cancellation. onCreateViewInit inflates the layout and binds the views. initData then fills a
 * two-row table with the completion date and the number of deals, hides the attention block and
 * shows a fixed advice text. initData relies on onCreateViewInit having run first; before that,
 * its null checks skip every update.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignEnding;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Step 2 of cancelling deals for foreign currency wizard
 */
public class ForeignDealCancelStep2 extends AbstractWizardStep {


    private DynamicTableLayout mDealDetailsTable;
    private MultiScrollView mScrollView;
    private View mFyiAttentionLayout;
    private FontableTextView mAdviseText;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, final ViewGroup container) {
        View v = inflater.inflate(R.layout.foreign_deal_sign_cancel_step2_layout, container, false);
        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        mScrollView = (MultiScrollView) v.findViewById(R.id.scroll_view);
        mFyiAttentionLayout = v.findViewById(R.id.fyi_attention_layout);
        mAdviseText = (FontableTextView) v.findViewById(R.id.foreign_cancel_step2_text);
        return v;
    }

    @Override
    public boolean onFinishStep() {
        // Always returns true, so finishing this step never blocks.
        super.onFinishStep();
        return true;
    }


    /**
     * Initializing view data from response instance
     *
     * @param data PirutIskaotSachachCancelSignEnding instance
     */
    public void initData(PirutIskaotSachachCancelSignEnding data){
        if (mDealDetailsTable != null) {
            // LinkedHashMap keeps the completion date row above the deal count row.
            HashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put(getString(R.string.deal_foreign_cancel_step2_action_complete_date_title), data.getActionCompletedDisplayDate());
            hashMap.put(getString(R.string.deal_foreign_cancel_step2_number_od_deals_title), data.getNumDeals());
            mDealDetailsTable.setRows(hashMap, false);
        }

        if (mFyiAttentionLayout != null) {
            // The attention block is hidden on this step; only the advice text is shown.
            mFyiAttentionLayout.setVisibility(View.GONE);
        }
        if (mAdviseText != null) {
            mAdviseText.setVisibility(View.VISIBLE);
            mAdviseText.setText(getResources().getString(R.string.deal_foreign_cancel_step2_advise_text));

        }
    }
}
