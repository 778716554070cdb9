/*
 * Builds one row per Deposit for the step's list, reusing row views through a ListHolder stored as
 * the row's tag. Because rows are recycled, every bind first resets what an earlier bind may have
 * changed. restoreRateViews reapplies visibility and the margins captured when the row was first
 * inflated, and both renewal branches set the same set of attributes. Clicks on a row's inner
 * layout record the position and, for renewable rows only, call the owning step's onClickAdapter.
 */
package com.valvinia.commonbankappservices.deposites;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.invocation.types.INTEREST_TYPE;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.Deposit;

public class DepositWithdrawalStep1Adapter extends ArrayAdapter<Deposit> {
    /**
     * Tag passed to LogUtils for this adapter's messages.
     */
    private final String TAG = "PikdonotWithdrawlStep1Adapter";
    int layoutResourceId;
    Context context;
    Deposit data[] = null;
    /**
     * Position of the most recently clicked row, starting at 0; updated on every click, renewable
     * or not.
     */
    private int selectedLineNumber = 0;
    /**
     * Owning step that receives row clicks.
     */
    DepositWithdrawalStep1 pikdonotWithdrawlStep1;

    public DepositWithdrawalStep1Adapter(Context context,
                                         DepositWithdrawalStep1 pikdonotWithdrawlStep1, int layoutResourceId, Deposit[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.pikdonotWithdrawlStep1 = pikdonotWithdrawlStep1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Copy of position captured by the click listener created for this bind.
        int fPosition = position;
        View row = convertView;
        ListHolder holder;
        if (row == null) {
            // Casts the context to Activity, so the adapter must be built with an Activity
            // context, as the step passes its inflater's context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListHolder();
            holder.wzds1_txtDepositName = (TextView) row.findViewById(R.id.wzds1_txtDepositName);
            holder.wzds1_estimatedSavingsWithdrawlAmount = (TextView) row.findViewById(R.id.wzds1_estimatedSavingsWithdrawlAmount);
            holder.wzds1_txtInterestRateLable = (TextView) row.findViewById(R.id.wzds1_txtInterestRateLable);
            holder.wzds1_txtInterestRate = (TextView) row.findViewById(R.id.wzds1_txtInterestRate);
            holder.wzds1_txtDateCorrectTo = (TextView) row.findViewById(R.id.wzds1_txtDateCorrectTo);
            holder.wzds1_titleDateCorrectTo = (TextView) row.findViewById(R.id.wzds1_titleDateCorrectTo);
            holder.wzds1_linearLayout = (LinearLayout) row.findViewById(R.id.wzds1_linearLayout);
            holder.wzds1_btnArrowRed = (ImageButton) row.findViewById(R.id.wzds1_btnArrowRed);
            holder.wzds1_btnImage = (ImageButton) row.findViewById(R.id.wzds1_btnImage);
            // XML margins are saved once per inflated row, before any bind alters them, so a
            // recycled row can drop the tighter layout used for other interest types.
            RelativeLayout.LayoutParams dateLp0 = (RelativeLayout.LayoutParams) holder.wzds1_txtDateCorrectTo.getLayoutParams();
            holder.dateMargins = new int[]{dateLp0.leftMargin, dateLp0.topMargin, dateLp0.rightMargin, dateLp0.bottomMargin};
            RelativeLayout.LayoutParams dateLabelLp0 = (RelativeLayout.LayoutParams) holder.wzds1_titleDateCorrectTo.getLayoutParams();
            holder.dateLabelMargins = new int[]{dateLabelLp0.leftMargin, dateLabelLp0.topMargin, dateLabelLp0.rightMargin, dateLabelLp0.bottomMargin};

            holder.pikadonNumber = null;
            row.setTag(holder);
        } else {
            holder = (ListHolder) row.getTag();
        }

        Deposit details = data[position];

        String txtDepositName = details.getName();
        holder.wzds1_txtDepositName.setText(txtDepositName);
        String txtEstimatedSavings = details.getEstimatedAmount();
        holder.wzds1_estimatedSavingsWithdrawlAmount.setText(txtEstimatedSavings);
        {
            // Must run before the branch below, since a recycled row may still have hidden rate
            // views and changed margins from a previous deposit.
            restoreRateViews(holder);
            // FIXED and BOTH show the plain rate, CHNAGES shows the changed rate, and any other
            // value hides both rate views and moves the date.
            if ((details.getSugRibit().equals(INTEREST_TYPE.FIXED.getValue())) ||
                    (details.getSugRibit().equals(INTEREST_TYPE.BOTH.getValue()))) { // fixed
                String interestRate = details.getInterestRate();
                holder.wzds1_txtInterestRate.setText(interestRate);
            } else if (details.getSugRibit().equals(INTEREST_TYPE.CHNAGES.getValue())) { // changes
                String interestRate = details.getChangeInInterestRate();
                holder.wzds1_txtInterestRate.setText(interestRate);
            } else { // any other interest type
                holder.wzds1_txtInterestRate.setVisibility(View.GONE);
                holder.wzds1_txtInterestRateLable.setVisibility(View.GONE);

                RelativeLayout.LayoutParams DateLp = (RelativeLayout.LayoutParams) holder.wzds1_txtDateCorrectTo.getLayoutParams();
                // Offsets of 9.33 and 10.0 are converted by ResolutionUtils.getPixels before being
                // applied, and the left and top margins become 0.
                DateLp.setMargins(0, 0, ResolutionUtils.getPixels(9.33, context.getResources()), ResolutionUtils.getPixels(10.0, context.getResources()));
                holder.wzds1_txtDateCorrectTo.setLayoutParams(DateLp);

                RelativeLayout.LayoutParams DateLabelLp = (RelativeLayout.LayoutParams) holder.wzds1_titleDateCorrectTo.getLayoutParams();
                DateLabelLp.setMargins(0, ResolutionUtils.getPixels(59.34, context.getResources()), ResolutionUtils.getPixels(9.33, context.getResources()), 0);
                holder.wzds1_titleDateCorrectTo.setLayoutParams(DateLabelLp);
            }
        }

        String txtDateCorrectTo = details.getNextDepositDate();
        holder.wzds1_txtDateCorrectTo.setText(txtDateCorrectTo);
        // Stored in the holder so the click handler can read the deal number and renewal code of
        // this bind.
        holder.pikadonNumber = details.getDealNumber();
        // equals is called on the renewal code below, so it must not be null; any value other than
        // "1", including "0", takes the non-renewable branch.
        holder.renewalKod = details.getRenewalKod();


        // 1 - next stasion for renewalKod
        // 0 - repaid on for not renewalKod

        if (holder.renewalKod.equals("1")) {
            holder.wzds1_txtDepositName.setTextColor(context.getResources().getColor(R.color.red));
            BitmapUtils.setBackground(holder.wzds1_btnArrowRed, context.getResources().getDrawable(R.drawable.shorcuts_red_hez));
            holder.wzds1_btnArrowRed.setVisibility(View.VISIBLE);
            holder.wzds1_titleDateCorrectTo.setText(context.getResources().getString(R.string.next_stasion));
            holder.wzds1_titleDateCorrectTo.setTextColor(context.getResources().getColor(R.color.grey_light));
            BitmapUtils.setBackground(holder.wzds1_btnImage, context.getResources().getDrawable(R.drawable.money_pack));

        } else {
            // Resets the name colour, arrow visibility, date label and image, so a recycled row
            // does not keep the renewable look.
            holder.wzds1_txtDepositName.setTextColor(context.getResources().getColor(R.color.grey_light4));
            holder.wzds1_btnArrowRed.setVisibility(View.INVISIBLE);
            holder.wzds1_titleDateCorrectTo.setText(context.getResources().getString(R.string.repaid_on));
            holder.wzds1_titleDateCorrectTo.setTextColor(context.getResources().getColor(R.color.red));
            BitmapUtils.setBackground(holder.wzds1_btnImage, context.getResources().getDrawable(R.drawable.money_pack_opacity));
        }

        // A new listener is attached on each bind so it captures this bind's position; only rows
        // with renewal code "1" notify the step.
        holder.wzds1_linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtils.d(TAG, "onClick wzds1_linearLayout");
                selectedLineNumber = fPosition;
                final ListHolder holder = ((ListHolder) v.getTag());
                LogUtils.d(TAG, "pikadonNumber=" + holder.pikadonNumber);
                if (holder.renewalKod.equals("1")) {
                    pikdonotWithdrawlStep1.onClickAdapter(selectedLineNumber, holder.pikadonNumber);

                }

            }

        });
        return row;
    } // end of getView

    /**
     * Read by the step's getSelectedLineNumber; stays 0 until some row is clicked.
     */
    public int getSelectedLineNumber() {
        return selectedLineNumber;
    }

    /**
     * Undoes the other-interest-type layout using the margins saved in the holder when the row was
     * inflated.
     */
    private void restoreRateViews(ListHolder holder) {
        holder.wzds1_txtInterestRate.setVisibility(View.VISIBLE);
        holder.wzds1_txtInterestRateLable.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams dateLp = (RelativeLayout.LayoutParams) holder.wzds1_txtDateCorrectTo.getLayoutParams();
        dateLp.setMargins(holder.dateMargins[0], holder.dateMargins[1], holder.dateMargins[2], holder.dateMargins[3]);
        holder.wzds1_txtDateCorrectTo.setLayoutParams(dateLp);
        RelativeLayout.LayoutParams dateLabelLp = (RelativeLayout.LayoutParams) holder.wzds1_titleDateCorrectTo.getLayoutParams();
        dateLabelLp.setMargins(holder.dateLabelMargins[0], holder.dateLabelMargins[1], holder.dateLabelMargins[2], holder.dateLabelMargins[3]);
        holder.wzds1_titleDateCorrectTo.setLayoutParams(dateLabelLp);
    }

    /**
     * One instance per inflated row view, kept as that view's tag and refilled on each bind.
     */
    public class ListHolder {
        TextView wzds1_txtDepositName;
        TextView wzds1_estimatedSavingsWithdrawlAmount;
        TextView wzds1_txtInterestRateLable;
        TextView wzds1_txtInterestRate;
        TextView wzds1_txtDateCorrectTo;
        TextView wzds1_titleDateCorrectTo;
        LinearLayout wzds1_linearLayout;
        ImageButton wzds1_btnArrowRed;
        ImageButton wzds1_btnImage;
        String pikadonNumber;
        String renewalKod;
        int selectedLineNumber;
        int[] dateMargins;
        int[] dateLabelMargins;
    }

}
