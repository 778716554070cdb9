/*
 * Binds CustomSafeToSpendDetail entries to rows of end_of_month_new_group_row. Each inflated row's
 * child views are looked up once into a DetailsHolder, which is stored as the view tag and reused
 * when the row is recycled. Custom entries show the cancel and person icons and hide the date,
 * while other entries do the reverse. Every row gets its amount and description text, plus a red
 * or green tag picked from the getKodZchutChova code.
 */
package com.valvinia.commonbankappservices.endOfMonth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class EndOfMonthAdapter extends ArrayAdapter<CustomSafeToSpendDetail> {

    private EndOfMonthWorld eomFrag;
    private ErrorHandlingManager errorManager;
    /**
     * Kept as an Activity so getView can call getLayoutInflater; the constructor's cast throws
     * ClassCastException if a context that is not an Activity is passed.
     */
    private Activity context;
    private List<CustomSafeToSpendDetail> itemsList;

    public EndOfMonthAdapter(Context context, EndOfMonthWorld eomFrag,
                             List<CustomSafeToSpendDetail> items,
                             ErrorHandlingManager errorManager) {
        // items goes to ArrayAdapter, so getCount and getItem below work on that list.
        super(context, R.layout.end_of_month_new_group_row, items);
        this.context = (Activity) context;
        this.errorManager = errorManager;
        this.eomFrag = eomFrag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailsHolder detailsHolder = null;
        View row = convertView;

        // Inflate the row layout only when no recycled view is available
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.end_of_month_new_group_row, null);

            detailsHolder = new DetailsHolder(row);

            row.setTag(detailsHolder);

        } else {
            // A recycled row already carries the holder set when it was first inflated.
            detailsHolder = (DetailsHolder) row.getTag();
        }

        final CustomSafeToSpendDetail currentItem = getItem(position);

        // Because rows are recycled, both branches set the visibility of all three views, so a row
        // that last showed a custom entry cannot keep its icons for a plain one.
        if (currentItem.isCustom()) {
            detailsHolder.imgCancelRow.setVisibility(View.VISIBLE);
            detailsHolder.imgMan.setVisibility(View.VISIBLE);
            detailsHolder.txtValueDate.setVisibility(View.GONE);

            detailsHolder.imgCancelRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            detailsHolder.imgCancelRow.setVisibility(View.GONE);
            detailsHolder.imgMan.setVisibility(View.GONE);
            detailsHolder.txtValueDate.setVisibility(View.VISIBLE);
            // Only non-custom rows show and fill the date.
            detailsHolder.txtValueDate.setText(currentItem.getTaarich8Tnua());
        }

        detailsHolder.txtAmount.setText(currentItem.getSchumTnua());
        detailsHolder.txtDetails.setText(currentItem.getTeurPeula());
        // getKodZchutChova must not be null here or equals throws. With code "1" the tag is red
        // and with "2" it is green; for any other code the background is left as it was.
        if (currentItem.getKodZchutChova().equals("1")) {
            detailsHolder.imgPlusMinusTag.setBackgroundResource(R.drawable.red_tag);
        } else if (currentItem.getKodZchutChova().equals("2")) {
            detailsHolder.imgPlusMinusTag.setBackgroundResource(R.drawable.green_tag);
        }
        return row;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class DetailsHolder {
        private FontableTextView txtValueDate;
        private DecimalTextView txtAmount;
        private ImageView imgCancelRow;
        private AutoResizeTextView txtDetails;
        private ImageView imgPlusMinusTag;
        private ImageView imgMan;

        /**
         * Instantiates a new details holder.
         *
         * @param view the view
         */
        public DetailsHolder(View view) {
            txtValueDate = (FontableTextView) view.findViewById(R.id.txtValueDate);
            txtAmount = (DecimalTextView) view.findViewById(R.id.txtAmount);
            imgCancelRow = (ImageView) view.findViewById(R.id.imgCancelRow);
            txtDetails = (AutoResizeTextView) view.findViewById(R.id.txtDetails);
            imgPlusMinusTag = (ImageView) view.findViewById(R.id.imgPlusMinusTag);
            imgMan = (ImageView) view.findViewById(R.id.imgMan);

            txtAmount.getText().toString();
            String txtDetailsString = txtDetails.getText().toString();

            // Each link in this chain is dereferenced without a null check, so session static data
            // must be loaded before any row is inflated.
            String removeLine = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getRemoveLine();

            // The label and the text read above are joined with " . ".
            imgCancelRow.setContentDescription(removeLine + " . " + txtDetailsString);
        }
    }
}
