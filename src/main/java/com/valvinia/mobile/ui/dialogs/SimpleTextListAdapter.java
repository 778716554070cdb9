/*
 * Shows each element of a list as one text row inside a dialog, labelled with the element's
 * toString(). onCreateViewHolder inflates a single row layout and wraps it in
 * SimpleTextViewHolder. onBindViewHolder fills that holder and, when a pick callback was supplied,
 * makes the whole row clickable. A tap closes the dialog and hands the element back.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class SimpleTextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Dialog mDialog;
    private List<?> mObjects;
    private SelectableListDialog.OnDialogItemPicked mOnDialogItemPicked;

    public SimpleTextListAdapter(Context context, Dialog dialog,
                                 List<?> objects,
                                 SelectableListDialog.OnDialogItemPicked onDialogItemPicked) {
        mContext = context;
        mDialog = dialog;
        mObjects = objects;
        mOnDialogItemPicked = onDialogItemPicked;
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        // The cast holds because onCreateViewHolder returns nothing but SimpleTextViewHolder.
        // Elements must be non-null, since toString() is called on each one.
        final SimpleTextViewHolder mailViewHolder = (SimpleTextViewHolder) view;
        final Object obj = mObjects.get(position);
        mailViewHolder.mDisplayName.setText(obj.toString());

        // Without a callback, rows show text but get no click listener. The callback is fixed for
        // the adapter's lifetime, so every row is treated alike.
        if (mOnDialogItemPicked != null) {
            mailViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the picked element is
                    // delivered after the list has closed.
                    mDialog.dismiss();
                    mOnDialogItemPicked.onItemPicked(obj);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.simple_row_item, viewGroup, false);

        return new SimpleTextViewHolder(itemView);
    }

    public static class SimpleTextViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mContainer;
        protected FontableTextView mDisplayName;

        public SimpleTextViewHolder(View v) {
            super(v);
            mContainer = (RelativeLayout) v.findViewById(R.id.container);
            // The label is looked up inside the container, so the row layout must nest
            // wmDisplayName within the container view.
            mDisplayName = (FontableTextView) mContainer.findViewById(R.id.wmDisplayName);
        }
    }

}
