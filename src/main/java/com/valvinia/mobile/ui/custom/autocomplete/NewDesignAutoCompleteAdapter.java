/*
 * An ArrayAdapter that shows each list item as its toString in a FontableTextView, inflated from
 * the new-design list item layout. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.valvinia.mobile.ui.custom.autocomplete;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

/**
 * Adapter used by @see {@link NewDesignAutoComplete}
 *
 */
public class NewDesignAutoCompleteAdapter<T> extends  ArrayAdapter {

    private Context mContext;
    /**
     * Holds the layout of the most recently inflated row only.
     */
    private LinearLayout holderLayout;

    public NewDesignAutoCompleteAdapter(Context context,List<T> items){
        super(context,R.layout.new_design_auto_complete_list_item,items);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontableTextView textView;
        // Inflating and the findViewById lookups happen only when no reused row is supplied.
        if (convertView == null) {
        	convertView = View
                    .inflate(mContext, R.layout.new_design_auto_complete_list_item, null);
        	textView = (FontableTextView) convertView
                    .findViewById(R.id.auto_comeplete_list_item);
        	holderLayout = (LinearLayout) convertView
                    .findViewById(R.id.designSpinnerLayout);
            // View.setBackground needs API 16, so older devices keep the layout's own background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.check_to_client_popup_selector));
            }

            convertView.setTag(new ViewHolder(textView, holderLayout));
        } else {
            // A reused row takes its text view from the tag, and holderLayout is not updated here.
            textView =((ViewHolder) convertView.getTag()).textView;
        }

        // The row text comes from toString, the same value attachDataSource puts into the field.
        textView.setText(getItem(position).toString());

        return convertView;
    }


    /**
     * Caches the row's child views so a reused row needs no lookups.
     */
    protected static class ViewHolder {
        public FontableTextView textView;
        public LinearLayout holderLayout; 

        public ViewHolder(FontableTextView textView, LinearLayout holderLayout) {
            this.textView = textView;
            this.holderLayout= holderLayout;
        }
    }

}
