/*
 * Supplies string items for an adapter view, giving each item view the Arial asset font and
 * optionally blanking and hiding it. The font is loaded once per adapter in the first constructor
 * and applied on every getView call.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.utils.LogUtils;

import java.util.List;

public class FontableArrayAdapter extends ArrayAdapter<String> {

	private final String TAG = "FontableArrayAdapter";

	private View view;

	private static final String FONT_PATH = "fonts/ARIAL.TTF";

	private Typeface font = null;
	int enabledColorResourceInt;
	int disabledColorResourceInt;
	private boolean hideSpinnerTxt = false;
	Context iContext;

	public FontableArrayAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		LogUtils.d(TAG, "FontableArrayAdapter1");
		// Loaded directly rather than through FontUtils.getFont, so each adapter instance creates
		// its own Typeface.
		font = Typeface.createFromAsset(context.getAssets(), FONT_PATH);

		enabledColorResourceInt = context.getResources().getColor(
				R.color.black_default);
		disabledColorResourceInt = context.getResources().getColor(
				R.color.disabled_grey_2);
		iContext = context;
	}

	/**
	 * This constructor leaves font null, so getView applies the default typeface. The color fields
	 * stay 0 and iContext stays null.
	 */
	public FontableArrayAdapter(Context context, int textViewResourceId,
			List<String> object, boolean hidespinnerTxt) {
		super(context, textViewResourceId, object);
		this.hideSpinnerTxt = hidespinnerTxt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		view = convertView;
		// The cast requires the item layout's root to be a TextView.
		TextView txtSpinner = (TextView) super.getView(position, convertView,
				parent);

		txtSpinner.setTypeface(this.font);
		
		// The text is cleared and the view is set to GONE, so the item takes no space.
		if (this.hideSpinnerTxt) {
			txtSpinner.setText("");
			txtSpinner.setVisibility(View.GONE);
		}
		return txtSpinner;
	}

}
