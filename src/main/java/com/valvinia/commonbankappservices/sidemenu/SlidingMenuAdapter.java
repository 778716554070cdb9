/*
 * Builds one side-menu row for each SlidingMenuMetadata in data, inflating layoutResourceId and
 * keeping the row's views in a MenuMetadataHolder stored as the row's tag, so recycled rows skip
 * the view lookups. getView takes the item at the given position and sets every shown property on
 * every call: title, button text, tag and listener, visibility, icon, colour, separator and new
 * label. Because of that, a recycled row carries nothing over from its previous item. getCount and
 * getItem read the same list.
 */
package com.valvinia.commonbankappservices.sidemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuAdapter extends ArrayAdapter<SlidingMenuMetadata> {
	private int textViewId = R.id.sidemenuTitle;
	private int iconId = R.id.sidemenuIcon;
	private int buttonId = R.id.sidemenuButton;
	private int menuNewLableId = R.id.menu_new_lable;
	private int seperatorId = R.id.menu_seperator;
	private ViewPagerActivity context;
	private int layoutResourceId;
	/**
	 * getView, getCount and getItem read rows from this list, so setData also changes the row
	 * count.
	 */
	private List<SlidingMenuMetadata> data = null;

	public SlidingMenuAdapter(ViewPagerActivity context, int layoutResourceId, List<SlidingMenuMetadata> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View row = convertView;
		MenuMetadataHolder holder = null;

		// A new row is inflated with attachToRoot false because the ListView adds the row itself.
		// The view ids come from the fields at this point, so a change made through the id setters
		// only affects rows inflated after it.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MenuMetadataHolder();
			holder.imgIcon = (ImageView) row.findViewById(iconId);
			holder.txtTitle = (FontableTextView) row.findViewById(textViewId);
			holder.menuNewLableId = (ImageView) row
					.findViewById(R.id.menu_new_lable);
			holder.menuButton = (Button) row.findViewById(buttonId);
			holder.seperator = (ImageView) row.findViewById(seperatorId);

			row.setTag(holder);
		} else {
			holder = (MenuMetadataHolder) row.getTag();
		}

		SlidingMenuMetadata menuMetadata = data.get(pos);
		// setText(int) throws Resources.NotFoundException when textRefId is not a resource, such
		// as the 0 left by the six-argument SlidingMenuMetadata constructor; the catch then shows
		// textResourceRef instead.
		try {
			holder.txtTitle.setText(menuMetadata.getTextRefId());
		} catch (Exception e) {
			holder.txtTitle.setText(menuMetadata.getTextResourceRef());
		}
		holder.txtTitle.setTag(menuMetadata.getActionId());
		// Only -1 means the button has no text, and that case also clears the tag. Any other
		// value, including the default 0, is looked up as a string resource, and "?" is shown if
		// the lookup throws.
		if (menuMetadata.getTextButtonRefId() != -1) {
			try {
				holder.menuButton.setText(menuMetadata.getTextButtonRefId());
				holder.menuButton.setTag(menuMetadata.getActionId());
			} catch (Exception e) {
				holder.menuButton.setText("?");
			}

		} else {
			holder.menuButton.setText("");
			holder.menuButton.setTag(null);
		}
		
		BitmapUtils.setBackground(holder.seperator, menuMetadata.getSeperatorDrawable());

		// Enabled rows keep the button INVISIBLE, so it still takes its space. Disabled rows show
		// the button only when isHasActionButton is true; otherwise it is GONE and frees the
		// space.
		if (menuMetadata.isEnabled()) {
			holder.imgIcon.setImageResource(menuMetadata.getRegularIconId());
			holder.txtTitle
					.setTextColor(context.getResources().getColor(
							R.color.white));
			holder.menuButton.setVisibility(View.INVISIBLE);
		} else {
			holder.imgIcon.setImageResource(menuMetadata.getDisabledIconId());
			holder.txtTitle.setTextColor(context.getResources().getColor(
					R.color.grey_light));
			
			if (menuMetadata.isHasActionButton()) {
                holder.menuButton.setVisibility(View.VISIBLE);
            } else {
                holder.menuButton.setVisibility(View.GONE);
            }
		}

		// The listener is cleared when there is none, so a recycled row's button does not fire the
		// previous item's handler.
		if (menuMetadata.getMenuButtonOnClickListener() != null) {
			holder.menuButton.setOnClickListener(menuMetadata
					.getMenuButtonOnClickListener());
		} else {
			holder.menuButton.setOnClickListener(null);
		}

		if (menuMetadata.isHasNewLable()) {
			holder.menuNewLableId.setVisibility(View.VISIBLE);
		} else {
			holder.menuNewLableId.setVisibility(View.GONE);
		}

		return row;
	}

	static class MenuMetadataHolder {
		FontableTextView txtTitle;
		ImageView imgIcon;
		Button menuButton;
		ImageView rightRedMarker;
		ImageView seperator;
		ImageView menuNewLableId;

	}

	public int getTextViewId() {
		return textViewId;
	}

	public void setTextViewId(int textViewId) {
		this.textViewId = textViewId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	@Override
	public ViewPagerActivity getContext() {
		return context;
	}

	public void setContext(ViewPagerActivity context) {
		this.context = context;
	}

	public int getLayoutResourceId() {
		return layoutResourceId;
	}

	public void setLayoutResourceId(int layoutResourceId) {
		this.layoutResourceId = layoutResourceId;
	}

	public List<SlidingMenuMetadata> getData() {
		return data;
	}

	public void setData(ArrayList<SlidingMenuMetadata> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SlidingMenuMetadata getItem(int position) {
		return data.get(position);
	}

}
