/*
 * Adapts an array of MatachOrderAccount entries to list rows inflated from exchange_pick_acc_row.
 * A row view is inflated only when the list has none to recycle. Each new row gets a ViewHolder,
 * stored in its tag, that looks up its four text views once. Later calls read the holder back from
 * the tag and only rewrite the texts for the current position.
 */
package com.valvinia.mobile.ui.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.MatachOrderAccount;

public class MatachAccountsAdapter extends ArrayAdapter<MatachOrderAccount> {

    public MatachAccountsAdapter(Context context, MatachOrderAccount[] accounts) {
        super(context, R.layout.exchange_pick_acc_row, accounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Recycle ViewHolder's items
        if (rowView == null) {
            LayoutInflater inflator = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflator.inflate(R.layout.exchange_pick_acc_row, null);

            ViewHolder viewHolder = new ViewHolder(rowView);

            // Cache the viewHolder object inside the fresh view
            rowView.setTag(viewHolder);
        }

        // Fill in specific data to the view contents
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The first line joins getSugCheshbon and getShemSugCheshbonChiuv with a single space.
        // Because of the string concatenation, a null from either getter appears as "null".
        holder.pickAccText.setText(getItem(position).getSugCheshbon() + " " + getItem(position).getShemSugCheshbonChiuv());
        // The remaining three fields are copied unchanged from their getters. Every bound row sets
        // all four texts, so a recycled row never keeps values from its previous position.
        holder.pickAcc_txtCurrentBalanceValue.setText(getItem(position).getYitraLeMeshicha());
        holder.pickAcc_txtNisWorthValue.setText(getItem(position).getSoviMatbeaIsraeli());
        holder.pickAccCurrency.setText(getItem(position).getShemMatbea());
        return rowView;
    }




    /**
     * Members of each row
     */
    private static class ViewHolder {
        public AutoResizeTextView pickAccText;
        public AutoResizeTextView pickAcc_txtCurrentBalanceValue;
        public FontableTextView pickAcc_txtNisWorthValue;
        public FontableTextView pickAccCurrency;

        /**
         * The casts assume exchange_pick_acc_row declares these ids with these view types; a
         * mismatch throws ClassCastException when the row is first inflated.
         */
        public ViewHolder(View rowView) {
            this.pickAccText = (AutoResizeTextView) rowView.findViewById(R.id.pickAccText);
            this.pickAcc_txtCurrentBalanceValue = (AutoResizeTextView) rowView.findViewById(R.id.pickAcc_txtCurrentBalanceValue);
            this.pickAcc_txtNisWorthValue = (FontableTextView) rowView.findViewById(R.id.pickAcc_txtNisWorthValue);
            this.pickAccCurrency = (FontableTextView) rowView.findViewById(R.id.pickAccCurrency);
        }

    }
}
