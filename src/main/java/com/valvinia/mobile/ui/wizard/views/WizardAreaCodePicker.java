/*
 * Area-code drop-down for a wizard form: the field takes no typed input, and tapping its prompt
 * closes the soft keyboard and opens the list of phone prefixes. setAreaCodeData must run before
 * the list can show anything. It builds an AreaCodesAdapter, whose constructor also stores a copy
 * of the prefixes in mAreaCodesEnt, the master list that the filter searches. The filter narrows
 * the adapter's own list by substring. When a row is turned into text, the filter records that
 * row's prefix and phone type in mSelectedAreaCode and mSelectedAreaType.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliPhonePrefix;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;

public class WizardAreaCodePicker extends WizardEditText {

    /**
     * Full list of prefixes, filled by the adapter constructor. It is null until setAreaCodeData
     * runs, and the filter reads it on every pass.
     */
    private ArrayList<UpdateMinhaliPhonePrefix> mAreaCodesEnt;
    private int mResourceId = R.layout.wizard_area_codes_item_layout;

    private AreaCodesAdapter mAdapter;
    private AreaCodesFilter mFilter;

    /**
     * Set when the field converts a chosen row to text, or through the setter. Refiltering the
     * list does not reset it, so it keeps its last value.
     */
    private String mSelectedAreaCode;
    private int mSelectedAreaType;


    public WizardAreaCodePicker(Context context) {
        super(context);
    }

    public WizardAreaCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getmSelectedAreaCode() {
        return mSelectedAreaCode;
    }

    public void setmSelectedAreaCode(String mSelectedAreaCode) {
        this.mSelectedAreaCode = mSelectedAreaCode;
    }

    public int getmSelectedAreaType() {
        return mSelectedAreaType;
    }

    public void setmSelectedAreaType(int mSelectedAreaType) {
        this.mSelectedAreaType = mSelectedAreaType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        enableDropdownIcon();

        setIconWeight(100);

        // The prompt view opens the list directly; the keyboard is closed before the list is
        // shown.
        this.getPromptView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                WizardAreaCodePicker.this.getAutoCompleteText().showDropDown();
            }
        });

        // With no input type the field raises no typing keyboard, so a value can only come from
        // the drop-down.
        getAutoCompleteText().setInputType(InputType.TYPE_NULL);

        // Any focus change, gained or lost, closes the soft keyboard.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });
    }

    /**
     * Each call replaces both the adapter and the master list. The cached filter is kept, and it
     * reads the new data through the outer fields.
     */
    public void setAreaCodeData(ArrayList<UpdateMinhaliPhonePrefix> areaCodes) {
        mAdapter = new AreaCodesAdapter(getContext(),
                R.layout.wizard_area_codes_item_layout,
                areaCodes);
        this.getAutoCompleteText().setAdapter(mAdapter);
    }

    private class AreaCodesFilter extends Filter{

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            UpdateMinhaliPhonePrefix areaPref = ((UpdateMinhaliPhonePrefix)resultValue);
            mSelectedAreaCode = areaPref.getPhoneNumberPrefix();
            mSelectedAreaType = areaPref.getPhoneType();
            return String.format("%s",areaPref.getPhoneNumberPrefix());
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            FilterResults results = new FilterResults();
            if (constraint != null) {
                ArrayList<UpdateMinhaliPhonePrefix> areaPrefixes = new ArrayList<UpdateMinhaliPhonePrefix>();
                for (UpdateMinhaliPhonePrefix areaPref : mAreaCodesEnt) {
                    if (areaPref.getFilterableValue().contains(constraint))
                        areaPrefixes.add(areaPref);
                }

                results.values = areaPrefixes;
                results.count = areaPrefixes.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            mAdapter.clear();
            if (results == null || results.count <= 0) {
                if (constraint == null)
                    mAdapter.addAll(mAreaCodesEnt);
                mAdapter.notifyDataSetInvalidated();
            } else {
                mAdapter.addAll((ArrayList<UpdateMinhaliPhonePrefix>)results.values);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    public class AreaCodesAdapter extends ArrayAdapter<UpdateMinhaliPhonePrefix> {

        public AreaCodesAdapter(Context context, int resource, ArrayList<UpdateMinhaliPhonePrefix> objects) {
            // The adapter gets its own copy of the list, so clear and addAll in the filter never
            // touch mAreaCodesEnt or the caller's list.
            super(context, resource, new ArrayList<UpdateMinhaliPhonePrefix>(objects));
            mAreaCodesEnt = new ArrayList<UpdateMinhaliPhonePrefix>(objects);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public UpdateMinhaliPhonePrefix getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null)
                mFilter = new AreaCodesFilter();
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for each position and convertView is not reused. The
            // background depends on the row's position and on the row count, so it can change when
            // filtering changes the count.
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(mResourceId, null);
            v.setBackgroundResource(getDropDownItemBgResource(position,getCount()));
            UpdateMinhaliPhonePrefix areaCod = getItem(position);

            FontableTextView areaCodeText = (FontableTextView) v.findViewById(R.id.tv_area_code);
            areaCodeText.setText(areaCod.getPhoneNumberPrefix());


            return v;
        }
    }

}
