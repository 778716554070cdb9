/*
 * Shows a fixed empty-state list of two rows built from one layout. The first row shows the given
 * message and the second is kept invisible, so it takes up space without showing anything. The
 * message is wrapped in right-to-left marks once in the constructor and reused at every bind.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

/**
 * Mails list adapter
 */
public class EmptyMailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private String mText;

    public EmptyMailsListAdapter(Context context, String txt) {
        mContext = context;
        // Putting U+200F right-to-left marks on both sides makes the message's direction resolve
        // as right-to-left.
        mText = '\u200F' + txt + '\u200F';
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_mail_empty_row_item, viewGroup, false);
        return new EmptyMailsListAdapter.EmptyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean isHolderHeader = (position == 0);

        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;

        // Visibility is set in both branches on every bind, because a recycled holder may have
        // been shown at the other position before.
        if(!isHolderHeader) {
            emptyViewHolder.mMainContainer.setVisibility(View.INVISIBLE);
            emptyViewHolder.wmNoEmailsText.setVisibility(View.INVISIBLE);
        } else{
            emptyViewHolder.mMainContainer.setVisibility(View.VISIBLE);
            emptyViewHolder.wmNoEmailsText.setVisibility(View.VISIBLE);
            emptyViewHolder.wmNoEmailsText.setText(mText);
        }
    }


    @Override
    public int getItemCount() {
        // There are always exactly two rows: position 0 shows the message and position 1 stays
        // invisible.
        return 2;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected FontableTextView wmNoEmailsText;

        private RelativeLayout mMainContainer;

        public EmptyViewHolder(View v) {
            super(v);
            mMainContainer = (RelativeLayout) v.findViewById(R.id.wmContainer);
            wmNoEmailsText = (FontableTextView) v.findViewById(R.id.wmNoEmailsText);
        }
    }
}
