/*
 * Supplies the shared behaviour of the group-transfer row lists. It keeps its own copy of the rows
 * and, for each row, sets the right padding, a background chosen by the row's place in the list,
 * the amount, the name and the bank details. Subclasses supply the layout and holder in
 * onCreateViewHolder and may extend binding after calling this one. Their holder must extend
 * GroupTransfersStepHolder, because binding casts to it. The error manager is only stored here,
 * for subclasses.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupTransfersStepAdapterBase extends RecyclerView.Adapter {

    protected List<MutavMikbatz> mItems;
    /**
     * Holds the right padding used when no override is set, read from resources in the
     * constructor.
     */
    private int mDefaultMargin;
    /**
     * Holds the override for the right padding. The value -1 means none, and only values above 0
     * are used.
     */
    private int mRightContainerPaddingRight;

    protected ErrorHandlingManager mErrorMng;

    /**
     * Leaves every field at its default; only the three-argument constructor fills the list.
     */
    public GroupTransfersStepAdapterBase() {
    }

    public GroupTransfersStepAdapterBase(Context context, List<MutavMikbatz> items, ErrorHandlingManager errorMng) {
        mErrorMng = errorMng;
        mDefaultMargin = (int) context.getResources().getDimension(R.dimen.group_transfers_step3_container_default_right_padding);
        // The rows are copied into a new list, so later adds or removes on the caller's list do
        // not show up here, and removals here do not change the caller's list.
        mItems = new ArrayList<>();
        mItems.addAll(items);
        mRightContainerPaddingRight = -1;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public MutavMikbatz getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        MutavMikbatz item = getItem(position);
        GroupTransfersStepHolder holder = (GroupTransfersStepHolder) h;

        if (mRightContainerPaddingRight > 0) {
            holder.container.setPadding(0, 0, mRightContainerPaddingRight, 0);
        } else {
            holder.container.setPadding(0, 0, mDefaultMargin, 0);
        }
        holder.container.requestLayout();

        // Corners follow the row's place in the list. A single row gets a fully rounded box. With
        // three rows, position 0 gets top corners, 1 a plain frame and 2 bottom corners.
        if (position == 0 && getItemCount() - 1 == 0) {
            holder.container.setBackgroundResource(R.drawable.white_box_round);
        } else if (position == 0) {
            holder.container.setBackgroundResource(R.drawable.white_box_round_top_corners);
        } else if (position == getItemCount() - 1) {
            holder.container.setBackgroundResource(R.drawable.white_box_round_bottom_corners);
        } else {
            holder.container.setBackgroundResource(R.drawable.white_box_frame);
        }

        holder.transaction.setText(item.getFormattedSum());
        holder.name.setText(item.getMutavName());

        // Without an IBAN, the bank details use the two-line format, and the IBAN, English name
        // and reason fields are cleared and hidden. Clearing matters because recycled holders may
        // still carry a previous row's text. INVISIBLE keeps the fields' space in the layout.
        if (TextUtils.isEmpty(item.getIban())) {  // has no IBAN
            holder.bankName.setText(holder.bankName.getContext().getString(R.string.step2_row_bank_format_2_rows, item.getSnif(), item.getAccount(), item.getBankName()));
            holder.transferInfoTitle.setText(R.string.group_transfers_step2_transfer_into_title_no_iban);
            holder.englishName.setText("");
            holder.Iban.setText("");
            holder.Iban.setVisibility(View.INVISIBLE);
            holder.transferReason.setText("");
            holder.transferReason.setVisibility(View.INVISIBLE);
        } else {
            holder.bankName.setText(holder.bankName.getContext().getString(R.string.step2_row_bank_format, item.getSnif(), item.getAccount(), item.getBankName()));
            holder.transferInfoTitle.setText(R.string.group_transfers_step2_transfer_into_title_with_iban);
            holder.englishName.setText(item.getNameMutav());
            holder.Iban.setText(holder.Iban.getContext().getString(R.string.step2_row_iban_format, item.getIban()));
            holder.Iban.setVisibility(View.VISIBLE);
            holder.transferReason.setText(item.getPratim());
            holder.transferReason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live list, not a copy. Callers see later adds and removes, and any change they
     * make bypasses the adapter's notify calls.
     */
    public List<MutavMikbatz> getItemsReference() {
        return mItems;
    }

    protected abstract static class GroupTransfersStepHolder extends RecyclerView.ViewHolder {
        View container;
        FontableTextView transferInfoTitle, transferReason, name, bankName, Iban, englishName;
        CurrencyTextView transaction;

        public GroupTransfersStepHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.gtStepBaseContainer);
            transferInfoTitle = itemView.findViewById(R.id.gtStepTransferInfoTitle);
            transaction = itemView.findViewById(R.id.gtStepBaseTransaction);
            transferReason = itemView.findViewById(R.id.gtStepBaseTransferReason);
            name = itemView.findViewById(R.id.gtStepBaseName);
            englishName = itemView.findViewById(R.id.gtStepBaseBankEnglishName);
            bankName = itemView.findViewById(R.id.gtStepBaseBankName);
            Iban = itemView.findViewById(R.id.gtStepBaseIban);
        }
    }

    /**
     * Takes effect on the next bind; rows already shown keep their padding until they are rebound.
     */
    protected void setRightContainerPadding(int rightContainerPaddingRight) {
        mRightContainerPaddingRight = rightContainerPaddingRight;
    }
}
