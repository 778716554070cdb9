/*
 * Binds each RechargeableCardInfo to one row of the step-one card list and turns row taps into the
 * choice that UpCardStep1 stores. Tapping the load layout selects charge mode. Tapping the
 * withdraw text selects discharge mode, and that text is shown only for a nonzero value. Both taps
 * record the card index and name on upCardStep1 and then call goToStep2. Rows are recycled, with
 * view lookups cached in a ListHolder kept as the view tag.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.movilut.RechargeableCardInfo;

public class UpCardAdapter extends ArrayAdapter<RechargeableCardInfo> {
    private final String TAG = "UpCardStep1";


        Context context;
        int layoutResourceId;
        /**
         * The same array handed to super. The position argument in getView and the click listeners
         * indexes into it.
         */
        RechargeableCardInfo data[] = null;
        /**
         * Shared by every row and overwritten on each bind and each click. That is why each
         * listener reloads data[position] instead of relying on its current value.
         */
        RechargeableCardInfo item;
        UpCardStep1 upCardStep1;


        public UpCardAdapter(Context context, UpCardStep1 UPCS1, int layoutResourceId, RechargeableCardInfo[] data) {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
            this.upCardStep1 = UPCS1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ListHolder holder = null;

            // Only a new row is inflated and has its views looked up. A recycled row gets its
            // holder back from the tag.
            if (row == null) {
                // The context must be an Activity, because it is cast to one to get the layout
                // inflater.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ListHolder();
                holder.UPCS1_balanceValue = (AutoResizeTextView) row.findViewById(R.id.UPCS1_balanceValue);
                holder.UPCS1_cardName = (FontableTextView) row.findViewById(R.id.UPCS1_cardName);
                holder.UPCS1_loadCardLayout = (RelativeLayout) row.findViewById(R.id.UPCS1_loadCardLayout);
                holder.UPCS1_withdraw_money = (FontableTextView) row.findViewById(R.id.UPCS1_withdraw_money);

                row.setTag(holder);
            } else {
                holder = (ListHolder) row.getTag();
            }

                item = data[position];
                holder.UPCS1_balanceValue.setText(item.getSchumYitraFormatted());
                holder.UPCS1_cardName.setText(item.getUserDef());

                // Withdraw is shown unless getSchumYitra is exactly "0" or empty. For example, "0"
                // hides it and "15" shows it.
                if(!item.getSchumYitra().equals("0") && !item.getSchumYitra().isEmpty()) {
                    holder.UPCS1_withdraw_money.setVisibility(View.VISIBLE);
                    holder.UPCS1_withdraw_money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item = data[position];
                            upCardStep1.setIsCharge(false);
                            upCardStep1.setCardIndex(item.getCardIndex());
                            upCardStep1.setCardName(item.getUserDef());

                            upCardStep1.goToStep2();
                        }
                    });
                }
                else{
                    // Visibility is set on both branches because a recycled row may still carry
                    // the state of another card.
                    holder.UPCS1_withdraw_money.setVisibility(View.GONE);
                }
                holder.UPCS1_loadCardLayout.setVisibility(View.VISIBLE);
                // The listener is set again on every bind so that it captures this row's position.
                holder.UPCS1_loadCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item = data[position];
                        upCardStep1.setIsCharge(true);
                    upCardStep1.setCardIndex(item.getCardIndex());
                    upCardStep1.setCardName(item.getUserDef());
                    upCardStep1.goToStep2();

                    }
                });

            return row;
        }

            /**
             * Holds the four views of a row, found once and reused when the row is recycled.
             */
            public class ListHolder {
                AutoResizeTextView UPCS1_balanceValue;
                FontableTextView UPCS1_cardName;
                RelativeLayout UPCS1_loadCardLayout;
                FontableTextView UPCS1_withdraw_money;
            }

}
