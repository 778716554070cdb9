/*
 * Adapts the shared group-transfer row list to the beneficiaries row layout. It inflates that
 * layout and wraps it in a holder that adds nothing to the base holder, so binding, backgrounds
 * and padding all come from GroupTransfersStepAdapterBase.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.List;

public class GroupTransfersBeneficiarsAdapter extends GroupTransfersStepAdapterBase {


    public GroupTransfersBeneficiarsAdapter(Context context, List<MutavMikbatz> items, ErrorHandlingManager errorMng) {
        super(context, items, errorMng);
    }

    @Override
    public GroupTransfersBeneficiarsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_transfers_beneficiars_row, parent, false);
        return new GroupTransfersBeneficiarsAdapterHolder(root);
    }


    /**
     * This class exists only to give this layout its own holder type. The base holder constructor
     * looks up every shared view id, so the beneficiaries layout needs those ids too.
     */
    public static class GroupTransfersBeneficiarsAdapterHolder extends GroupTransfersStepAdapterBase.GroupTransfersStepHolder {

        public GroupTransfersBeneficiarsAdapterHolder(View itemView) {
            super(itemView);
        }
    }
}
