/*
 * Shows the editable list of group-transfer rows, where tapping a row toggles a panel with delete
 * and edit actions. Binding starts in the base adapter, which sets the row's content, and then
 * adds the panel's visibility and the click listeners; each listener acts on the position the row
 * was bound at. Deletion asks for confirmation through the error manager, removes the row here and
 * then tells the listener. Edits go to the listener, which later calls addUpdateMutav to put the
 * changed or new row back and ask for a scroll to it.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.MutavMikbatz;

import java.util.ArrayList;
import java.util.List;

public class GroupTransfersStep2Adapter extends GroupTransfersStepAdapterBase {

    public interface GroupTransfersStep2AdapterListener {
        void onMutavRemoved(MutavMikbatz mutav);

        void onMutavEditRequest(MutavMikbatz mutav);

        void onMutavEditScrollRequest(int newItemPos);
    }

    /**
     * Holds the row indexes, not the items, whose action panel is open, and several panels can be
     * open at once.
     */
    List<Integer> mSelectedPositions = new ArrayList<>(0);

    private GroupTransfersStep2AdapterListener mListener;

    public GroupTransfersStep2Adapter(Context context, List<MutavMikbatz> data, ErrorHandlingManager errorMng, GroupTransfersStep2AdapterListener listener) {
        super(context, data, errorMng);
        this.mListener = listener;
    }

    @Override
    public GroupTransfersStep2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_transfers_step2_row, parent, false);
        return new GroupTransfersStep2Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        final GroupTransfersStep2Holder holder = (GroupTransfersStep2Holder) h;

        if (mSelectedPositions.contains(position)) {
            holder.actionsContainer.setVisibility(View.VISIBLE);
        } else {
            holder.actionsContainer.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boxing matters here: with an Integer, List.remove deletes that value, whereas an
                // int would delete the element at that index. A tap on an open row closes it, any
                // other tap opens it, and the full rebind redraws every panel.
                Integer positionObj = position;
                if (mSelectedPositions.contains(positionObj)) {
                    mSelectedPositions.remove(positionObj);
                } else {
                    mSelectedPositions.remove(positionObj);
                    mSelectedPositions.add(positionObj);
                }
                notifyDataSetChanged();
            }
        });

        holder.actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The last remaining row cannot be deleted: with one item, only an alert from the
                // error manager is shown.
                if (getItemCount() == 1) {
                    mErrorMng.openAlertDialog(view.getContext(), mErrorMng.getErrorMessage(437));
                } else {
                    mErrorMng.openAlertDialog(view.getContext(), mErrorMng.getErrorMessage(430), null, view.getContext().getString(R.string.yes_bank), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The row is removed only when a listener exists. The item is read
                            // before the removal so the listener receives the deleted object. The
                            // full rebind is needed because neighbouring rows change their corner
                            // backgrounds and their bound positions.
                            if (mListener != null) {
                                MutavMikbatz mutav = getItem(position);
                                mItems.remove(position);
                                notifyDataSetChanged();
                                mListener.onMutavRemoved(mutav);
                                dialogInterface.dismiss();
                            }
                        }
                    }, view.getContext().getString(R.string.no_bank), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, null, null);
                }
            }
        });

        holder.actionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMutavEditRequest(getItem(position));
                }
            }
        });
    }


    /**
     * Puts a row back after editing. A new row is appended, so with three rows it lands at
     * position 2. An existing row is found with indexOf, which relies on MutavMikbatz equality,
     * and is replaced at the same index. If the row is not found, position stays -1 and the
     * listener is asked to scroll to 0.
     */
    public void addUpdateMutav(boolean isNew, MutavMikbatz mutav) {
        int position = -1;
        if (isNew) {
            mItems.add(mutav);
            position = getItemCount() - 1;
            notifyItemInserted(position);
        } else {
            int oldPosition = mItems.indexOf(mutav);
            if (oldPosition > -1) {
                mItems.remove(oldPosition);
                mItems.add(oldPosition, mutav);
                position = oldPosition;
                notifyDataSetChanged();
            }
        }
        if (mListener != null) {
            if (position < 0) {
                position = 0;
            }
            mListener.onMutavEditScrollRequest(position);
        }
    }

    /**
     * Adds the hidden action panel and its delete and edit buttons to the base row views.
     */
    public static class GroupTransfersStep2Holder extends GroupTransfersStepAdapterBase.GroupTransfersStepHolder {
        RelativeLayout actionsContainer;
        FontableTextView actionDelete, actionEdit;

        public GroupTransfersStep2Holder(View itemView) {
            super(itemView);
            actionsContainer = itemView.findViewById(R.id.gtStep2ActionsContainer);
            actionDelete = itemView.findViewById(R.id.gtStep2ActionDelete);
            actionEdit = itemView.findViewById(R.id.gtStep2ActionEdit);
        }
    }
}
