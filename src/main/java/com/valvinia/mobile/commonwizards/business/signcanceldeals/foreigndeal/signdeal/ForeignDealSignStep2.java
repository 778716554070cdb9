/*
 * Shows the final confirmation step: the host activity calls initData with the server's
 * PirutIskaotSachachCancelSignEnding reply before moving here. initData fills a two-row table with
 * the completion display date and the deal count, then passes the reply's comments to initFyi
 * together with the attention layout and scroll view.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignEnding;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ForeignDealSignStep2 extends AbstractWizardStep {

    private MultiScrollView mScrollView;
    private DynamicTableLayout mDealDetailsTable;
    private View mFyiAttentionLayout;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v;
        v = inflater.inflate(
                R.layout.foreign_deal_sign_cancel_step2_layout, container, false);

        mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
        mScrollView = (MultiScrollView) v.findViewById(R.id.scroll_view);
        mFyiAttentionLayout = v.findViewById(R.id.fyi_attention_layout);
        return v;
    }

    @Override
    public boolean onFinishStep() {
        super.onFinishStep();
        return true;
    }

    public void initData(PirutIskaotSachachCancelSignEnding data) {
        if (mDealDetailsTable != null) {
            // The two rows use fixed label text, and LinkedHashMap keeps them in the order they
            // are put.
            HashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("הוראתך התקבלה ב:", data.getActionCompletedDisplayDate());
            hashMap.put("מספר עסקאות", data.getNumDeals());
            mDealDetailsTable.setRows(hashMap, false);
        }
        // initFyi runs even when the table view is null.
        initFyi(mFyiAttentionLayout, data.getComments(), mScrollView);
    }
}
