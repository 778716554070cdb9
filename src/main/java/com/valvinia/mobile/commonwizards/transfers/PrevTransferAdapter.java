/*
 * Adapter that renders each Beneficiary as a row with a display name and an account line. A row
 * view is inflated only when the list has none to recycle. Its two text views are looked up once
 * and kept in a ViewHolder stored as the view's tag. Every call then rewrites both texts from the
 * item at that position, so a recycled row never shows stale values.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.bl.entities.transfers.Beneficiary;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class PrevTransferAdapter extends ArrayAdapter<Beneficiary> {

    private final String TAG = "PrevTransferAdapter";

    private Context context;

    public PrevTransferAdapter(Context context, List<Beneficiary> objects) {
        super(context, R.layout.pick_cash_withdrawal_row, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(TAG, "getView");

        View rowView = convertView;
        // convertView is null when the ListView has no row to recycle; a new row is inflated and
        // its holder attached through setTag, which the getTag below reads back.
        if (rowView == null) {

            LogUtils.d(TAG, "rowView == null");

            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.pick_transfer_row, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.PTW_txtName = (AutoResizeTextView) rowView.findViewById(R.id.PTW_txtName);
            viewHolder.PTW_txtAccount = (AutoResizeTextView) rowView.findViewById(R.id.PTW_txtAccount);
            rowView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) rowView.getTag();
        // The beneficiary name is the default. A non-null nickname code then picks the name: "0"
        // shows a fixed resource string, "1" shows the account name, and any other code shows the
        // beneficiary name again. A null code keeps the default.
        viewHolder.PTW_txtName.setText(getItem(position).getBeneficiaryName());
        if (getItem(position).getBeneficiaryNickNameCode() != null) {
            switch (getItem(position).getBeneficiaryNickNameCode()) {
                case "0": //ללא כינוי
                    viewHolder.PTW_txtName.setText(context.getResources().getText(R.string.t3rd_without_nickname));
                    break;
                case "1": //שם חשבון
                    viewHolder.PTW_txtName.setText(getItem(position).getAccountName());
                    break;
                default: //שם מוטב
                    viewHolder.PTW_txtName.setText(getItem(position).getBeneficiaryName());
                    break;
            }
        }

        viewHolder.PTW_txtAccount.setText(String.format("%s %s %s", getItem(position).getBankName(), getItem(position).getDeliveryAccountNumber(), getItem(position).getDeliveryBranchNumber()).replace(" ", " \u200F"));


        return rowView;
    }

    /**
     * Holds the row's child views so getView does not call findViewById for a recycled row.
     */
    static class ViewHolder {
        public AutoResizeTextView PTW_txtName;
        public AutoResizeTextView PTW_txtAccount;
        public FontableTextView PTW_txtDate;
        public FontableTextView PTW_txtTime;
    }
}
