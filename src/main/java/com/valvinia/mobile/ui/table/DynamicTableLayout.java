/*
 * Builds a table from a string map, where each entry becomes one inflated row showing the key as
 * its description and the value as its data. Each call to setRows clears the old rows, hides the
 * whole table when the map is empty, and can bold the first row. A separator follows each row that
 * has data, except the last row. Rows appear in the HashMap's iteration order, not the order
 * entries were put in.
 */
package com.valvinia.mobile.ui.table;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.HashMap;

public class DynamicTableLayout extends TableLayout {
	
	private Context mContext;
	
	public DynamicTableLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	public DynamicTableLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}

	public void setRows(HashMap<String, String> rowsHashMap,boolean isTotal){
		// Clearing first means repeated calls replace the rows instead of adding to them.
		removeAllViews();
		LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The key array is taken once, so index i refers to the same entry for every lookup in the
		// loop.
		Object[] keys = rowsHashMap.keySet().toArray();
		if(rowsHashMap.size()>0){
			setVisibility(View.VISIBLE);
			for (int i = 0;i<rowsHashMap.size();i++) {
				View itemTextView = inflater.inflate(R.layout.item_dynamic_table_row_text, null);
				// A null or empty value hides only the data view, and the row still shows its key.
				if(!TextUtils.isEmpty(rowsHashMap.get(keys[i]))){
					((FontableTextView)itemTextView.findViewById(R.id.text_data)).setText(rowsHashMap.get(keys[i]));
				}else{		
					((FontableTextView)itemTextView.findViewById(R.id.text_data)).setVisibility(View.GONE);
				}
				((FontableTextView)itemTextView.findViewById(R.id.text_desc)).setText((String) keys[i]);
				// "First" means first in the HashMap's iteration order.
				if(i==0 && isTotal){
					((FontableTextView)itemTextView.findViewById(R.id.text_data)).setTypeface(((FontableTextView)itemTextView.findViewById(R.id.text_data)).getTypeface(), Typeface.BOLD);
					((FontableTextView)itemTextView.findViewById(R.id.text_desc)).setTypeface(((FontableTextView)itemTextView.findViewById(R.id.text_desc)).getTypeface(), Typeface.BOLD);
				}
				// The separator goes straight into this layout through the inflate root, so it
				// needs no addView. With three entries where the second has empty data, a
				// separator follows only the first row.
				addView(itemTextView);
				//this is the inflating the line separator 
				if(i!=rowsHashMap.size()-1 && !TextUtils.isEmpty(rowsHashMap.get(keys[i])))
					inflater.inflate(R.layout.item_dynamic_table_row_seperator,this);
				invalidate();
			}
		}else{
			setVisibility(View.GONE);
		}
	}
	
}
