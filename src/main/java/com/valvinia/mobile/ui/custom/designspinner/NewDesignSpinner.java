package com.valvinia.mobile.ui.custom.designspinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner drawn as a text box: it shows the selected item's text and opens the item list when
 * touched. A box that has an {@link OnTouchBoxListener} hands the touch to it instead.
 */
public class NewDesignSpinner extends TextView {

	public interface OnTouchBoxListener {
		void onTouchBox();
	}

	private final List<Object> mItems = new ArrayList<Object>();
	private int mSelectedIndex = -1;
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private OnTouchBoxListener mOnTouchBoxListener;
	private ListPopupWindow mPopup;
	private Drawable mLeftArrow;

	public NewDesignSpinner(Context context) {
		super(context);
		init();
	}

	public NewDesignSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewDesignSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnTouchBoxListener != null) {
					mOnTouchBoxListener.onTouchBox();
				} else {
					showList();
				}
			}
		});
	}

	/** Shows the items; the first one is selected. */
	public <T> void attachDataSource(List<T> items) {
		mItems.clear();
		mItems.addAll(items);
		if (!mItems.isEmpty()) {
			setSelectedIndex(0);
		} else {
			mSelectedIndex = -1;
			setText("");
		}
	}

	/** Shows the items with the placeholder text until one is chosen. */
	public <T> void attachDataSource(List<T> items, String placeholder) {
		mItems.clear();
		mItems.addAll(items);
		mSelectedIndex = -1;
		setText(placeholder);
	}

	public Object getListItem(int position) {
		return mItems.get(position);
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setSelectedIndex(int index) {
		if (index < 0 || index >= mItems.size()) {
			return;
		}
		mSelectedIndex = index;
		setText(String.valueOf(mItems.get(index)));
	}

	/** Selects the item whose text is the given one. */
	public void setSelection(String item) {
		for (int i = 0; i < mItems.size(); i++) {
			if (String.valueOf(mItems.get(i)).equals(item)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/** The box takes touches and shows as enabled. */
	public void enableSpinner() {
		setEnabled(true);
		setClickable(true);
	}

	/** The box ignores touches and shows as disabled. */
	public void disableSpinner() {
		setEnabled(false);
		setClickable(false);
	}

	/** Shows the arrow that tells the box opens a list (the drawable at the box's left). */
	public void enableLeftArrow() {
		Drawable[] d = getCompoundDrawables();
		if (d[0] == null && mLeftArrow != null) {
			setCompoundDrawables(mLeftArrow, d[1], d[2], d[3]);
		}
	}

	/** Hides the left arrow, for a box whose value can't be changed. */
	public void disableLeftArrow() {
		Drawable[] d = getCompoundDrawables();
		if (d[0] != null) {
			mLeftArrow = d[0];
			setCompoundDrawables(null, d[1], d[2], d[3]);
		}
	}

	public void enableClickable(boolean clickable) {
		setClickable(clickable);
	}

	public void setYourOnTouchEvent(OnTouchBoxListener listener) {
		mOnTouchBoxListener = listener;
	}

	private void showList() {
		if (mItems.isEmpty()) {
			return;
		}
		mPopup = new ListPopupWindow(getContext());
		mPopup.setAnchorView(this);
		mPopup.setModal(true);
		mPopup.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, mItems));
		mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectedIndex(position);
				mPopup.dismiss();
				if (mOnItemSelectedListener != null) {
					mOnItemSelectedListener.onItemSelected(parent, view, position, id);
				}
			}
		});
		mPopup.show();
	}
}
