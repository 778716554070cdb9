/*
 * An abstract spinner adapter for check-to-client delivery methods: subclasses supply the count
 * and the items, and getView builds each row. Rows are inflated once, cached in a ViewHolder and
 * shaped by the item's delivery address type code. For code "2" the row shows a title and the
 * extra data. For "1" and "0" the title is hidden and a spacer shown. The last row has no
 * separator. The adapter also stores a selected index set from outside and exposes the layout of
 * the row bound most recently.
 */
package com.valvinia.mobile.ui.custom.designspinner;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.bean.CheckToClientDeliveryMethods;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

/**
 * Base adapter for spinners showing check-to-client delivery methods.
 */
public abstract class CheckToClientDesignSpinnerBaseAdapter extends BaseAdapter {

    /**
     * These codes are compared by equals against getDeliveryAddressTypeCode in getView.
     */
    public final String TO_MY_BRANCH_CODE = "0";
    public final String TO_ANY_BRANCH_CODE = "1";
    public final String TO_MY_ADDRESS_CODE = "2";
    protected Context mContext;
    private LinearLayout holderLayout;
    /**
     * Stays 0 until notifyItemSelected is called, since the adapter never changes it itself.
     */
    protected int mSelectedIndex;

    public CheckToClientDesignSpinnerBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public abstract int getCount();

    @Override
    public  abstract CheckToClientDeliveryMethods getItem(int position);

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    TextView textView;
    FontableTextView textViewTile;
    RelativeLayout spacer;
    ImageView seperator;
        if (convertView == null) {
            convertView = View
                    .inflate(mContext, R.layout.new_design_list_item, null);
            textView = (TextView) convertView
                    .findViewById(R.id.nd_spinner);
            textViewTile = (FontableTextView) convertView
                    .findViewById(R.id.nd_spinner_title);
            spacer = (RelativeLayout) convertView
                    .findViewById(R.id.spacer);
            seperator = (ImageView) convertView
                    .findViewById(R.id.seperator);
            holderLayout = (LinearLayout) convertView
                    .findViewById(R.id.designSpinnerLayout);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                textView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.check_to_client_popup_selector));
            }


            // The view id is the type code as an int, e.g. "2" gives 2. It is set only when a row
            // is inflated, so a reused row keeps its first item's id, and a non-numeric code
            // throws NumberFormatException.
            convertView.setId(Integer.parseInt(getItem(position).getDeliveryAddressTypeCode()));
            convertView.setTag(new ViewHolder(textView, textViewTile, holderLayout, spacer, seperator));
        } else {
            textView = ((ViewHolder) convertView.getTag()).textView;
            textViewTile = ((ViewHolder) convertView.getTag()).textViewTile;
            spacer = ((ViewHolder) convertView.getTag()).spacer;
            seperator = ((ViewHolder) convertView.getTag()).seperator;
            holderLayout = ((ViewHolder) convertView.getTag()).holderLayout;

        }
        // This default text is replaced for the address code below.
        textView.setText(getItem(position).toString());

        // Code "2": the title shows the type description, the main text shows the extra data, and
        // the spacer is hidden.
        if (getItem(position).getDeliveryAddressTypeCode().equals(TO_MY_ADDRESS_CODE)) {
        	textViewTile.setVisibility(View.VISIBLE);
        	textViewTile.setText(getItem(position).getDeliveryAddressTypeDescription());
        	textView.setText(getItem(position).getDeliveryExtraData());
            spacer.setVisibility(View.GONE);
        } else if (getItem(position).getDeliveryAddressTypeCode().equals(TO_ANY_BRANCH_CODE)) {
        	textViewTile.setVisibility(View.GONE);
            spacer.setVisibility(View.VISIBLE);
        }else if (getItem(position).getDeliveryAddressTypeCode().equals(TO_MY_BRANCH_CODE)) {
        	textViewTile.setVisibility(View.GONE);
        	
            spacer.setVisibility(View.VISIBLE);
        }
        // With getCount 3, position 2 hides its separator. Both branches set visibility because
        // rows are reused between positions.
        if (position + 1 == getCount()) {
            seperator.setVisibility(View.GONE);
        }else{
            seperator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * Not called anywhere in this class.
     */
    public abstract CheckToClientDeliveryMethods getItemInDataset(int position);


    /**
     * Get the current position of the item selected by user
     * @return Current position of item selected by user
     */
    public int getSelectedIndex(){
        return mSelectedIndex;
    }

    /**
     * Only records the index; it does not redraw the list.
     */
    public void notifyItemSelected(int position){
    	mSelectedIndex = position;
    }
    
    /**
     * Null until getView first runs, then the layout of whichever row was bound last.
     */
    public LinearLayout getHolder(){
    	return holderLayout;
    }
    protected static class ViewHolder {
        public TextView textView;
        public FontableTextView textViewTile;
        public LinearLayout holderLayout; 
        public RelativeLayout spacer;
        public ImageView seperator;

        public ViewHolder(TextView textView, FontableTextView textViewTitle, LinearLayout holderLayout,RelativeLayout spacer, ImageView seperator) {
            this.textView = textView;
            this.textViewTile = textViewTitle;
            this.holderLayout= holderLayout;
            this.spacer = spacer;
            this.seperator = seperator;
        }
    }

}
