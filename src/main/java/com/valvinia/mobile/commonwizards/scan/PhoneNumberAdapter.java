/*
 * Shows each phone number string in a list as one row of a single-text layout. The picker dialog
 * passes it the numbers, and the list view calls getView for each visible position. Row views are
 * reused, and a holder kept in each row's tag stores that row's text view.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;

import java.util.List;

/**
 * Phone number adapter for pick phone number dialog
 */
public class PhoneNumberAdapter extends ArrayAdapter<String> {


    // /////////////////////////////////////////////////////////////////////////
    // Constructors
    // /////////////////////////////////////////////////////////////////////////


    /**
     * Constructor.
     *
     * @param context     The current context.
     * @param phoneNumbers Numbers list to show.
     */
    public PhoneNumberAdapter(Context context, List<String> phoneNumbers) {
        // The row layout given here is also inflated by getView, which handles every row itself.
        super(context, R.layout.pick_phone_number_row, phoneNumbers);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Implementation
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Get view of specific number
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when there is no row to reuse; the holder is attached so later
        // reuse skips the findViewById lookup.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pick_phone_number_row, null);
            holder = new ViewHolder();
            holder.PPNR_pickText = (TextView) convertView.findViewById(R.id.PPNR_pickText);
            convertView.setTag(holder);
        }
        // Both new and reused rows reach this point, so the tag always holds a holder and the text
        // is refreshed for this position.
        holder = (ViewHolder) convertView.getTag();
        holder.PPNR_pickText.setText(getItem(position).toString());
        return convertView;
    }

    static class ViewHolder {
        public TextView PPNR_pickText;
    }
}
