/*
 * Renders a numbered list of instruction strings, one row per array element, for the how-to
 * dialog. Rows are recycled through a ViewHolder stored as the view's tag. Each row shows its
 * 1-based number, its text, and a divider that is hidden only on the final row.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class HowToScanCheckAdapter extends ArrayAdapter<String> {

	String[] objects  ;
	
	public HowToScanCheckAdapter(Context context, String[] objects) {
		super(context, R.layout.pick_phone_number_row, objects);
		this.objects = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed in. Otherwise the holder
		// saved in the tag is reused, which avoids repeating the findViewById lookups.
		if (convertView == null) {

			LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                            
			convertView = inflator.inflate(R.layout.how_to_scan_check_row, null); 

			holder = new ViewHolder();
			holder.HTSCR_number = (FontableTextView) convertView.findViewById(R.id.HTSCR_number);
			holder.HTSCR_text = (FontableTextView) convertView.findViewById(R.id.HTSCR_text);
			holder.HTSCR_dviderLayout = (RelativeLayout) convertView.findViewById(R.id.HTSCR_dviderLayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.HTSCR_text.setText(objects[position]);
		holder.HTSCR_number.setText(Integer.toString(position + 1));
		
		// Divider visibility is set in both branches because a recycled view keeps its earlier
		// state. With three strings, positions 0 and 1 show the divider and position 2 hides it.
		if(position + 1 == objects.length){
			holder.HTSCR_dviderLayout.setVisibility(View.GONE);
		}else{
			holder.HTSCR_dviderLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	static class ViewHolder{
		public FontableTextView HTSCR_number ;
		public FontableTextView HTSCR_text ;
		public RelativeLayout HTSCR_dviderLayout;
	}

}
