/*
 * Shows the group-transfer rows in a read-only form with a row number. It reuses the base binding
 * and then writes the item's index into the number field. At construction it sets a fixed right
 * padding, so the base adapter uses that instead of its default.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.List;

public class GroupTransfersStep3Adapter extends GroupTransfersStepAdapterBase {


    public GroupTransfersStep3Adapter(Context context, List<MutavMikbatz> items, ErrorHandlingManager errorMng) {
        super(context, items, errorMng);

        // Any positive value here overrides the base default padding on every bound row. A
        // dimension that truncates to 0 would leave the default in place.
        setRightContainerPadding((int) context.getResources().getDimension(R.dimen.group_transfers_step3_container_right_padding));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_transfers_step3_row, parent, false);
        return new GroupTransfersStep3Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        MutavMikbatz item = getItem(position);
        GroupTransfersStep3Holder holder = (GroupTransfersStep3Holder) h;
        // This runs after the base bind, so only the number is added here.
        holder.rowNum.setText(item.getIndex());
    }

    public static class GroupTransfersStep3Holder extends GroupTransfersStepAdapterBase.GroupTransfersStepHolder {
        FontableTextView rowNum;

        public GroupTransfersStep3Holder(View itemView) {
            super(itemView);
            rowNum = itemView.findViewById(R.id.gtStep3RowNum);
        }
    }
}
