/*
 * Binds each beneficiary item to a list row for the previous-transfer picker, showing its nickname
 * and a bank, branch and account line. Rows are recycled through convertView, with a ViewHolder
 * kept in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.MutavimItem;

import java.util.List;

public class PrevTransferAdapter extends ArrayAdapter<MutavimItem> {

    private final String TAG = "PrevTransferAdapter";
    private Context context;

    public PrevTransferAdapter(final Context context, final List<MutavimItem> objects) {
        // ArrayAdapter owns the list and answers count and getItem(position); getView inflates its
        // own row layout and does not use the one passed here.
        super(context, R.layout.pick_cash_withdrawal_row, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(TAG, "getView");
        View rowView = convertView;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag.
        if (rowView == null) {
            LogUtils.d(TAG, "rowView == null");
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the row gets no layout params from the ListView
            // parent.
            rowView = inflater.inflate(R.layout.pick_transfer_row, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.PTW_txtName = (AutoResizeTextView) rowView.findViewById(R.id.PTW_txtName);
        viewHolder.PTW_txtAccount = (AutoResizeTextView) rowView.findViewById(R.id.PTW_txtAccount);
        rowView.setTag(viewHolder);
    }
        // Both texts are set on every call, so a recycled row never keeps the previous item's
        // values.
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.PTW_txtName.setText(getItem(position).getNickname());
        // Joins bank, branch and account with single spaces, e.g. bank 10, branch 100, account
        // 123456 shows "10 100 123456".
        holder.PTW_txtAccount.setText(getItem(position).getBank() + " " + getItem(position).getBranch() + " " + getItem(position).getAccount());
        return rowView;
    }

    /**
     * Caches a row's child views; getView fills only the name and account fields.
     */
    static class ViewHolder {
        public FontableTextView PTW_txtDate;
        public AutoResizeTextView PTW_txtName;
        public AutoResizeTextView PTW_txtAccount;
        public FontableTextView PTW_txtTime;
    }
}
