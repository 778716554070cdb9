/*
 * Binds each past cash withdrawal item to a list row and wires the row's buttons. getView inflates
 * the row layout only when no recycled view is passed in, and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills the texts from the item at the given
 * position. It picks a status icon and whether cancelling is offered from the numeric status code,
 * and shows either the ID or the passport section from the id type. Identity details are hidden
 * when the withdrawal type is "1401". Three click listeners open the cancel screen, toggle an
 * expanding box, or start a new withdrawal prefilled from the item.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.WithdrowalItem;

import java.util.List;

public class PrevCashWithdrawalStatusAdapter extends ArrayAdapter<WithdrowalItem> {

    /**
     * Log tag passed to every LogUtils.d call in this adapter.
     */
    private final String TAG = "PrevCashWithdrawalStatusAdapter";
    /**
     * Kept from the constructor so the click listeners can build Intents and start activities.
     */
    private Context context;

    /**
     * Caches the row's child views after a single round of findViewById calls, so a recycled row
     * can be bound again without searching its view tree.
     */
    static class ViewHolder {
        public FontableTextView PCWSW_txtDate;
        public AutoResizeTextView PCWSW_txtName;
        public AutoResizeTextView PCWSW_txtStatus;
        public AutoResizeTextView PCWSW_txtIdNumberValue;
        public AutoResizeTextView PCWSW_txtChannelValue;
        public AutoResizeTextView PCWSW_txtConfirmationValue;
        public AutoResizeTextView PCWSW_txtCommentValue;
        public AutoResizeTextView PCWSW_txtPassportNumberValue;
        public AutoResizeTextView PCWSW_txtCountryVaule;
        public AutoResizeTextView PCWSW_txtAmountValue;
        public ImageView PCWSW_imgStatus;
        public ImageView PCWSW_seperato;
        public RelativeLayout PCWSW_layoutCancel;
        public RelativeLayout PCWSW_layoutAnother;
        public RelativeLayout PCWSW_layoutInnerComment;
        public RelativeLayout PCWSW_layoutIdNumber;
        public RelativeLayout PCWSW_layoutPassportNumber;
        public RelativeLayout PCWSW_layoutStatus;
    }

    public PrevCashWithdrawalStatusAdapter(Context context, List<WithdrowalItem> objects) {
        // The row layout is also given to the base ArrayAdapter, but getView is overridden and
        // inflates the same layout itself.
        super(context, R.layout.prev_cash_withdrawal_status_row, objects);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtils.d(TAG, "getView");
        View rowView = convertView;

        // convertView is null only when the list has no recycled row to reuse; a reused row
        // already carries its ViewHolder tag from an earlier inflation.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.prev_cash_withdrawal_status_row, null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.PCWSW_txtDate = (FontableTextView) rowView.findViewById(R.id.PCWSW_txtDate);
            viewHolder.PCWSW_txtName = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtName);
            viewHolder.PCWSW_txtStatus = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtStatus);
            viewHolder.PCWSW_txtIdNumberValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtIdNumberValue);
            viewHolder.PCWSW_txtChannelValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtChannelValue);
            viewHolder.PCWSW_txtConfirmationValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtConfirmationValue);
            viewHolder.PCWSW_txtCommentValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtCommentValue);
            viewHolder.PCWSW_layoutCancel = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutCancel);
            viewHolder.PCWSW_layoutAnother = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutAnother);
            viewHolder.PCWSW_txtPassportNumberValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtPassportNumberValue);
            viewHolder.PCWSW_txtCountryVaule = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtCountryVaule);
            viewHolder.PCWSW_layoutIdNumber = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutIdNumber);
            viewHolder.PCWSW_layoutPassportNumber = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutPassportNumber);
            viewHolder.PCWSW_layoutInnerComment = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutInnerComment);
            viewHolder.PCWSW_txtAmountValue = (AutoResizeTextView) rowView.findViewById(R.id.PCWSW_txtAmountValue);
            viewHolder.PCWSW_imgStatus = (ImageView) rowView.findViewById(R.id.PCWSW_imgStatus);
            viewHolder.PCWSW_layoutStatus = (RelativeLayout) rowView.findViewById(R.id.PCWSW_layoutStatus);
            viewHolder.PCWSW_seperato = (ImageView) rowView.findViewById(R.id.PCWSW_seperato);
            rowView.setTag(viewHolder);
        }
        // Both paths reach here with a tagged row. The date text then takes characters 0 to 4 and
        // 11 to 15 of getTaarichIska; a value laid out like "31/12/2020 14:05:00" shows as "31/12
        // |14:05", and a string shorter than 16 characters throws StringIndexOutOfBoundsException.
        ViewHolder viewHolder = (ViewHolder) rowView.getTag();

        // fill data
        viewHolder.PCWSW_txtDate.setText(getItem(position).getTaarichIska().substring(0, 5)
                + " |"
                + getItem(position).getTaarichIska().substring(11, 16));
        viewHolder.PCWSW_txtName.setText(getItem(position).getRecieverName());
        viewHolder.PCWSW_txtAmountValue.setText(getItem(position).getAmount());
        viewHolder.PCWSW_txtStatus.setText(getItem(position).getStatusDesc());
        // The status code is a string parsed to int, so a non-numeric value throws
        // NumberFormatException. Only code 10 shows the cancel layout; every other case, including
        // default, hides it. Codes 1 and 60 share one icon, 30 and 95 share another, and default
        // sets no icon.
        switch (Integer.parseInt(getItem(position).getStatusCode())) {

            case 1:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.vi_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            case 10:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.wait_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.VISIBLE);
                break;

            case 30:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.cancel_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            case 60:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.vi_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            case 70:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.expair_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            case 80:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.block_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            case 95:
                viewHolder.PCWSW_imgStatus.setImageResource(R.drawable.cancel_status);
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;

            default:
                viewHolder.PCWSW_layoutCancel.setVisibility(View.INVISIBLE); /* in this case, we don't want to cancel the current withdrawal */
                break;
        }
        // Channel, confirmation number and comment are always set, whatever the status or id type.
        viewHolder.PCWSW_txtChannelValue.setText(getItem(position).getArutzDesc());

        viewHolder.PCWSW_txtConfirmationValue.setText(getItem(position).getApprovalCelularNumber());
        viewHolder.PCWSW_txtCommentValue.setText(getItem(position).getComment());
        // The id type is compared as a string: "1" shows the ID number row, "2" shows the passport
        // number and country rows. Any other value changes neither layout nor their texts, and a
        // null id type throws NullPointerException.
        if (getItem(position).getIdType().equals("1")) {
            // Show the IdNumber layout
            viewHolder.PCWSW_layoutIdNumber.setVisibility(View.VISIBLE);
            viewHolder.PCWSW_layoutPassportNumber.setVisibility(View.GONE);

            viewHolder.PCWSW_txtIdNumberValue.setText(getItem(position).getIdMutav());
        } else if (getItem(position).getIdType().equals("2")) {
            // Show the Passport layout
            viewHolder.PCWSW_layoutIdNumber.setVisibility(View.GONE);
            viewHolder.PCWSW_layoutPassportNumber.setVisibility(View.VISIBLE);

            viewHolder.PCWSW_txtPassportNumberValue.setText(getItem(position).getIdMutav());
            viewHolder.PCWSW_txtCountryVaule.setText(getItem(position).getStateName());
        }

        // The comment must be non-null here; an empty comment removes the comment box from the
        // layout with GONE instead of leaving blank space.
        if (getItem(position).getComment().length() > 0) {
            viewHolder.PCWSW_layoutInnerComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.PCWSW_layoutInnerComment.setVisibility(View.GONE);
        }

        // a withdrawal for yourself has no receiver id or passport details to show
        if (getItem(position).getSugIska().equals("1401")) {
            // This runs after the id-type branch, so it overrides whichever identity layout that
            // branch made visible; swapping the order would show identity rows for type "1401".
            viewHolder.PCWSW_layoutIdNumber.setVisibility(View.GONE);
            viewHolder.PCWSW_layoutPassportNumber.setVisibility(View.GONE);
            viewHolder.PCWSW_seperato.setVisibility(View.GONE);
        } else {
            viewHolder.PCWSW_seperato.setVisibility(View.VISIBLE);
        }


        // Listeners are set again on every bind because a recycled row may now show a different
        // position. Each one captures the final position and reads the item with getItem(position)
        // only when clicked. The cancel click passes the item's MisparIska under the extra key
        // "MisparIska".
        viewHolder.PCWSW_layoutCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LogUtils.d(TAG, "onClick PCWSW_txtCancel");
                LogUtils.d(TAG, "position=" + position);
                LogUtils.d(TAG, "getMisparIska=" + getItem(position).getMisparIska());
                // The constructor's context is used to start the activity.
                Intent i = new Intent(context, CashWithdrawalCancelActivity.class);
                i.putExtra("MisparIska", getItem(position).getMisparIska());
                context.startActivity(i);

            }
        });

        // The expanded or collapsed state is held only in the view's visibility, not in the item
        // or the holder.
        viewHolder.PCWSW_layoutStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                LogUtils.d(TAG, "onClick PCWSW_layoutStatus");
                LogUtils.d(TAG, "position=" + position);

                // findViewById on arg0 searches only the clicked status layout and its
                // descendants, so the expanding box must sit inside PCWSW_layoutStatus in the row
                // layout or this returns null.
                RelativeLayout PCWSW_expandingInsideBox = (RelativeLayout) arg0.findViewById(R.id.PCWSW_expandingInsideBox);
                LogUtils.d(TAG, "PCWSW_expandingInsideBox.getVisibility()=" + PCWSW_expandingInsideBox.getVisibility());
                LogUtils.d(TAG, "View.GONE=" + View.GONE);
                LogUtils.d(TAG, "View.VISIBLE=" + View.VISIBLE);
                // Only GONE expands; VISIBLE and INVISIBLE both collapse to GONE, so the box
                // toggles between GONE and VISIBLE.
                if (PCWSW_expandingInsideBox.getVisibility() == View.GONE) {
                    LogUtils.d(TAG, "VISIBLE");
                    PCWSW_expandingInsideBox.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.d(TAG, "GONE");
                    PCWSW_expandingInsideBox.setVisibility(View.GONE);
                }

            }
        });
        // Starts another withdrawal of the same kind: type "1401" opens the myself screen with
        // only the receiver's phone number, and type "1402" opens the other-person screen with
        // name, id type, id and state as well. Any other type does nothing on click.
        viewHolder.PCWSW_layoutAnother.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (getItem(position).getSugIska().equals("1401")) {
                    Intent i = new Intent(context, CashWithdrawalMyselfActivity.class);
                    i.putExtra("RecieverCelularNumber", getItem(position).getRecieverCelularNumber());
                    context.startActivity(i);

                } else if (getItem(position).getSugIska().equals("1402")) {
                    Intent i = new Intent(context, CashWithdrawalOtherActivity.class);
                    i.putExtra("RecieverCelularNumber", getItem(position).getRecieverCelularNumber());
                    i.putExtra("RecieverName", getItem(position).getRecieverName());
                    i.putExtra("IdType", getItem(position).getIdType());
                    i.putExtra("IdMutav", getItem(position).getIdMutav());
                    i.putExtra("StateName", getItem(position).getStateName());
                    context.startActivity(i);
                }
            }
        });

        // The same row view is returned whether it was freshly inflated or recycled.
        return rowView;
    }
}
