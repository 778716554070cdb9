/*
 * Provides a city picker as an auto-complete field that accepts only characters allowed by a
 * Hebrew-only validator. After inflation it injects its members, opens the dropdown on click and
 * starts filtering after one typed character. setCitiesData builds the adapter, which copies the
 * list into mAddresses. AddressesFilter matches city names against that copy and refills the
 * adapter, and picking a row records the city name and code through convertResultToString. The
 * text watcher rejects disallowed inserts and, when the whole text equals a city's filterable
 * value, stores that city and reports it to the list-item listener.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetCities;
import com.valvinia.mobile.bl.invocation.updateMinhaliRestApi.UpdateMinhaliInvocation;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.TextOptionsValidator;
import com.valvinia.mobile.ui.enums.ValidInput;
import com.valvinia.mobile.ui.wizard.views.items.WizardCityItem;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;

import roboguice.RoboGuice;

public class WizardCitiesEditText extends WizardEditText{

	private int mResourceID = R.layout.wizard_address_item_layout;
	private String mSelectedAddress;
	private AddressesFilter mFilter;
	/**
	 * Master list searched by the filter and the watcher. It starts empty and is replaced by a
	 * copy whenever a new adapter is built.
	 */
	private ArrayList<WizardCityItem> mAddresses = new ArrayList<WizardCityItem>();
	private AddressesAdapter mAdapter;
	private UpdateMinhaliGetCities mUpdateMinhaliGetCities;
	private Context mContext;
	@Inject
	private UpdateMinhaliInvocation mUpdateMinhaliInvocation;

	/**
	 * Set both by convertResultToString and by the watcher's match. The watcher also compares
	 * inserted text against it.
	 */
	private String mSelectedCityName;
	private int mSelectedCityCode;

	public WizardCitiesEditText(Context context) {
		super(context);
		mContext = context;
	}

	public WizardCitiesEditText(Context context,  AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor's preview, the injection and the listeners below are skipped.
		if (isInEditMode()) {
			return;
		}
		Injector injector = RoboGuice.getOrCreateBaseApplicationInjector((Application) mContext.getApplicationContext());
		injector.injectMembers(this);

		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAutoCompleteText().showDropDown();
				
			}
		});
		
		// Filtering and the dropdown start after the first typed character.
		getAutoCompleteText().setThreshold(1);
		final TextOptionsValidator validator = new TextOptionsValidator(new ValidInput[]{ValidInput.HEBREW});
		getAutoCompleteText().addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String string = s.toString();
				// Only the newly inserted characters are checked, and each of them goes
				// through the validator. For a paste, that means every pasted character. A city
				// picked from the list (named by convertResultToString just before) is kept as it is.
				String typedString =s.subSequence(start, start+ count).toString();
				if (!TextUtils.isEmpty(typedString) && !typedString.equals(mSelectedCityName) && !isAllAllowed(validator, typedString)) {
					// The rejected characters are cut out by position: with start 2 and count 1,
					// only the character at index 2 is removed. Setting the shorter text fires
					// this watcher again.
					String temp = new StringBuilder(s.toString()).delete(start, start + count).toString();
					getAutoCompleteText().setText(temp); 
					return;
				}
				

				if (!TextUtils.isEmpty(typedString) && mAddresses != null) {
					for (WizardCityItem city : mAddresses) {
						// There is no break, so every city whose filterable value equals the text
						// is stored and reported in turn. The last match ends up in the fields.
						if (city.getFilterableValue().equals(s.toString())) {
							// The listener is detached while the callback runs, so text changes
							// the callback makes do not re-enter this watcher.
							getAutoCompleteText().removeTextChangedListener(this);
							setmSelectedCityCode(city.getCityCode());
							setmSelectedCityName(city.getCityName());
							if (getOnListItemListener() != null) {
								getOnListItemListener().onListItemClick(city);
							}

							getAutoCompleteText().addTextChangedListener(this);
						}
					}				
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// no need
			}

			public void afterTextChanged(Editable s) {
				// no need
			}
		});		
	}

	public ArrayList<WizardCityItem> getmAddresses() {
		return mAddresses;
	}
	
	public void setCitiesData(ArrayList<WizardCityItem> cities) {
		// Each call replaces the adapter, and the adapter's constructor replaces mAddresses with a
		// fresh copy of cities.
		mAdapter = new AddressesAdapter(getContext(), mResourceID, cities);
		getAutoCompleteText().setAdapter(mAdapter);
	}
	
	public void clearCitiesData() {
		if (mAddresses != null) {
			// Only the master copy is emptied. Rows already in the adapter stay until the next
			// publishResults clears them.
			mAddresses.clear();
		}		
	}


	public class AddressesAdapter extends ArrayAdapter<WizardCityItem> {
		public AddressesAdapter(Context context, int resource, ArrayList<WizardCityItem> objects) {
			super(context, resource, new ArrayList<WizardCityItem>(objects));

			mAddresses = new ArrayList<WizardCityItem>(objects);
		}

		public int getCount() {
			return super.getCount();
		}

		public WizardCityItem getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new AddressesFilter();
			}

			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(mResourceID, null);

			v.setBackgroundResource(getDropDownItemBgResource(position, getCount()));

			WizardCityItem addressItem = getItem(position);

			FontableTextView  areaCD = (FontableTextView) v.findViewById(R.id.address_item_tv);

			areaCD.setText(addressItem.getCityName());

			return v;
		}
	}

	public class AddressesFilter extends Filter {
		public CharSequence convertResultToString(Object resultValue) {
			WizardCityItem AddressItem = (WizardCityItem)resultValue;

			// Picking a row sets the selected city name and code as a side effect, before the name
			// is returned for display in the field.
			mSelectedCityName = AddressItem.getCityName();
			mSelectedCityCode = AddressItem.getCityCode();

			return mSelectedCityName;

		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (constraint != null) {
				ArrayList<WizardCityItem> addresses = new ArrayList<WizardCityItem>();

				for (WizardCityItem address : mAddresses) {
					// Matches on the city name as a substring, while the watcher compares the
					// filterable value.
					if (address.getCityName().contains(constraint)) {
						addresses.add(address);
					}
				}

				results.values = addresses;
				results.count = addresses.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mAdapter.clear();

			if (results != null && results.count > 0) {
				mAdapter.addAll((ArrayList<WizardCityItem>) results.values);
				mAdapter.notifyDataSetChanged();
			} else {
				// With no matches, a typed constraint leaves the adapter empty. Only a null
				// constraint restores every city.
				if (constraint == null) {
					mAdapter.addAll(mAddresses);
				}

				mAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Stops at the first character the validator rejects. An empty string counts as all allowed,
	 * which is why the caller tests for emptiness first.
	 */
	private static boolean isAllAllowed(TextOptionsValidator validator, String text) {
		for (int i = 0; i < text.length(); i++) {
			if (!validator.isAllwoed(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public void setmSelectedCityName(String mSelectedCityName) {
		this.mSelectedCityName = mSelectedCityName;
	}

	public void setmSelectedCityCode(int mSelectedCityCode) {
		this.mSelectedCityCode = mSelectedCityCode;
	}



}
