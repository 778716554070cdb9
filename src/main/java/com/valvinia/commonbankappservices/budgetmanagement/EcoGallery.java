package com.valvinia.commonbankappservices.budgetmanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The horizontal gallery of the budget-management screens: pages that the user swipes, telling
 * its EcoGalleryCallbackListener each time another page is selected.
 */
@SuppressWarnings("deprecation")
public class EcoGallery extends Gallery {

	private EcoGalleryCallbackListener listener;

	public EcoGallery(Context context) {
		super(context);
		init();
	}

	public EcoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EcoGallery(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onPageChanged(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setEcoGalleryListener(EcoGalleryCallbackListener listener) {
		this.listener = listener;
	}

	/** Shows the page at the position as the selected one. */
	public void initAtChild(int position) {
		if (getAdapter() != null && position < getAdapter().getCount()) {
			setSelection(position, false);
		}
	}
}
