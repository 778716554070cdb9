/*
 * Supplies one grid cell per category item, each showing the item's name and bitmap.
 * getViewTypeCount and getItemViewType sort items into two types by category ID. The list
 * therefore hands getView a recycled wide row only for wide items, so getView can pick the layout
 * from the current item alone. Each inflated row keeps its RecordHolder in its tag for reuse.
 */
package com.valvinia.mobile.commonwizards.cashback.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.CashBackCategoryGridItem;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;

/**
 * CashBack categories grid adapter
 *
 */
public class CashBackCategoriesGridRowAdapter extends ArrayAdapter<CashBackCategoryGridItem> {

	Context ctx;
	int layoutResourceId;
	/**
	 * Replaced by the constructor's list; getView and getItemViewType read items from it by
	 * position.
	 */
	ArrayList<CashBackCategoryGridItem> data = new ArrayList<CashBackCategoryGridItem>();
	
	
	public CashBackCategoriesGridRowAdapter(BranotecFragment container, int layoutResourceId, 
			ArrayList<CashBackCategoryGridItem> data) {
				super(container.getActivity(), layoutResourceId, data);
				this.layoutResourceId = layoutResourceId;
				// The context is the fragment's activity, and getView casts it back to Activity to
				// get an inflater, so the fragment must be attached when the adapter is built.
				this.ctx = container.getActivity();
				this.data  = data;
			}
			
			
	@Override
			public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;
		
		CashBackCategoryGridItem item = data.get(position);
		
		// Only a fresh row is inflated; with two view types, a recycled row already has the layout
		// that matches this item's type.
		if(row == null)
		{
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
			//single cell layout, covers 2 horizontal cells
			if (item.getCategoryID()==10 || item.getCategoryID()==6) {
				row = inflater.inflate(R.layout.cashback_row_grid_2, parent, false); 
			}else { //regular cell layout
			 row = inflater.inflate(R.layout.cashback_row_grid, parent, false); 
			}
			
			holder = new RecordHolder();
			
			holder.txtTitle = (FontableTextView)row.findViewById(R.id.item_text);
			holder.imageItem = (ImageView)row.findViewById(R.id.item_image);
			
			row.setTag(holder);
		}
		else
		{
			holder = (RecordHolder)row.getTag();
		}
		
		
		holder.txtTitle.setText(item.getCategoryName());
		holder.imageItem.setImageBitmap(item.getImage());
		
		return row;
	}
	
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		CashBackCategoryGridItem item = data.get(position);
		// Must use the same test as getView's layout choice: IDs 10 and 6 give type 1 and every
		// other ID gives 0. Both values stay below the 2 returned by getViewTypeCount.
		return (item.getCategoryID()==10 || item.getCategoryID()==6) ? 1 : 0;
	}
	
	
	static class RecordHolder
	{
		FontableTextView txtTitle;
		ImageView imageItem;
	}

}
