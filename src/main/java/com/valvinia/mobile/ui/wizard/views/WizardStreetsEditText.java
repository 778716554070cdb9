/*
 * Offers street suggestions for a wizard address field, fetched from the server for the city given
 * by setmInputCityName and setmInputCityCode. The text watcher removes inserted characters the
 * Hebrew validator rejects. When the text first reaches two characters, it requests streets with
 * the city and the typed text Base64-encoded. The success callback refills mAddresses and the
 * adapter, and AddressesFilter narrows mAddresses by substring as the user types. Picking an item
 * records its code and name. mAddresses is shared by the callback, the filter's worker thread and
 * clearStreetsData, all of which lock on it.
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

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetStreets;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.updateMinhaliRestApi.UpdateMinhaliInvocation;
import com.valvinia.mobile.bl.util.IdeoBase64;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.TextOptionsValidator;
import com.valvinia.mobile.ui.enums.ValidInput;
import com.valvinia.mobile.ui.wizard.views.items.WizardStreetItem;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;

import retrofit.client.Response;

import roboguice.RoboGuice;

public class WizardStreetsEditText extends WizardEditText{
	/**
	 * Set by convertResultToString when a suggestion is picked; the name also exempts the picked
	 * text from the Hebrew check.
	 */
	private String mSelectedStreetCode;
	private String mSelectedStreetName;
	/**
	 * Street list from the last response, which the filter searches.
	 */
	private ArrayList<WizardStreetItem> mAddresses;
	private AddressesAdapter mAdapter;
	private int mResourceID=R.layout.wizard_address_item_layout;
	private AddressesFilter mFilter;
	private String mInputCityName;
	private int mInputCityCode;

	/**
	 * Injected in onFinishInflate, so it stays null until then and always in edit mode.
	 */
	@Inject
	private UpdateMinhaliInvocation mUpdateMinhaliInvocation;
	private Context mContext;


	public WizardStreetsEditText(Context context) {
		super(context);
		mContext = context;
		mAddresses=new ArrayList<WizardStreetItem>();
		mInputCityName="";
	}
	
	public WizardStreetsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAddresses=new ArrayList<WizardStreetItem>();
		mInputCityName="";
	}

	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    if (!isInEditMode()) {

	    	// Injection uses the application-wide RoboGuice injector, not the constructors.
	    	Injector injector = RoboGuice.getOrCreateBaseApplicationInjector
	    			((Application) mContext.getApplicationContext());
	    	injector.injectMembers(this);

	    setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getAutoCompleteText().showDropDown();
			}
		});
	   
	    setAddressAdapter();
	   
	    // Filtering of the loaded list starts at the first typed character.
	    getAutoCompleteText().setThreshold(1);

		final TextOptionsValidator validator = new TextOptionsValidator(new ValidInput[]{ValidInput.HEBREW});
	    getAutoCompleteText().addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(final CharSequence s, int start, int before, int count) {
					String streetName = s.toString();
					// The inserted text. Deletions make it empty and skip everything below. Each
					// of its characters is checked against the Hebrew rule, except for a street
					// picked from the list (named by convertResultToString just before).
					String charReplaced = s.subSequence(start, start + count).toString();
					boolean allowed = true;
					for (int i = 0; i < charReplaced.length(); i++) {
						if (!validator.isAllwoed(charReplaced.charAt(i))) {
							allowed = false;
						}
					}
					if (!TextUtils.isEmpty(charReplaced)) {
						// Removes the inserted range. setText then fires this watcher again with
						// the whole remaining text as the insertion.
						if (!allowed && !charReplaced.equals(mSelectedStreetName)) {
							StringBuilder builder = new StringBuilder(s.toString());
							String value = builder.delete(start, start + count).toString();

							getAutoCompleteText().setText(value);
						} else {

						DefaultRestCallback<UpdateMinhaliGetStreets> restCallback = new
								DefaultRestCallback<UpdateMinhaliGetStreets>(mContext, null) {
							@Override
							public void onPostSuccess(UpdateMinhaliGetStreets result, Response response) {
								// Refills mAddresses, the list the filter searches. The adapter's
								// own list is then refilled from it.
								synchronized (mAddresses) {
									mAddresses.clear();
									for (int i = 0; i < result.getStreets().size(); i++) {
										WizardStreetItem item = new WizardStreetItem();
										item.setStreetCode(result.getStreets().get(i).getStreetCode());
										item.setStreetName(result.getStreets().get(i).getStreetName());
										mAddresses.add(item);
									}
								}
								// The adapter holds a separate list, so clearing it keeps
								// mAddresses for the addAll below.
								mAdapter.clear();
								mAdapter.addAll(mAddresses);
								mAdapter.notifyDataSetChanged();
								getAutoCompleteText().showDropDown();
							}

							@Override
							public void onPostFailure(BranotecException error) {
								super.onPostFailure(error);
							}
						};

						// streets are requested once the text first reaches two characters
						if (s.length() >= 2 && s.length() - count + before < 2) {

							// s.length() - count + before is the length before the change. Typing
							// a second letter gives 2 - 1 + 0 = 1, so a request is sent; a third
							// gives 3 - 1 + 0 = 2, so none is sent. Both strings are encoded from
							// their default-charset bytes.
							byte[] data = mInputCityName.getBytes();
							String inputCityName = IdeoBase64.encode(data);
							byte[] streetNameToSet = s.toString().getBytes();
							String StreettypedBase64 = IdeoBase64.encode(streetNameToSet);
							String cityCodeSTR = String.valueOf(mInputCityCode);
							mUpdateMinhaliInvocation.getStreets(cityCodeSTR, inputCityName,
											StreettypedBase64, restCallback);
						} else if (s.length() == 0 || s.length() == 1) {
							// Reached only when an insertion leaves one character, since deletions
							// skip this block. The adapter keeps its items.
							clearStreetsData();
						}
					}
					}

				}
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
			
				@Override
				public void afterTextChanged(Editable s) {
			
				}
			});
	    }
	}
	
	 /**
	  * On failure the error is printed and mAdapter stays null.
	  */
	 private void setAddressAdapter(){
			try {
		 		mAdapter = new AddressesAdapter(getContext(),mResourceID,
		 				mAddresses);
		 		getAutoCompleteText().setAdapter(mAdapter);
		 		
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 
	 public class AddressesAdapter extends ArrayAdapter<WizardStreetItem>{

			public AddressesAdapter(Context context, int resource,
					ArrayList<WizardStreetItem> objects) {
				super(context, resource, objects);
				// The adapter keeps the list passed in, while mAddresses becomes a copy. Clearing
				// the adapter therefore leaves the source list to add back.
				mAddresses=new ArrayList<WizardStreetItem>(objects);
			}

			@Override
			public int getCount() {
				return super.getCount();
			}

			@Override
			public WizardStreetItem getItem(int position) {
				return super.getItem(position);
			}

			@Override
			public Filter getFilter() {
				// One filter is created lazily and kept in the outer view's mFilter.
				if (mFilter==null)
					mFilter=new AddressesFilter();
				return mFilter;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v;

				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				        Context.LAYOUT_INFLATER_SERVICE);
				
				// A new row is inflated for each position, without reusing convertView. Its
				// background comes from getDropDownItemBgResource given the position and count.
				v = vi.inflate(mResourceID, null);

				v.setBackgroundResource(getDropDownItemBgResource(position, this.getCount()));
				WizardStreetItem address=(getItem(position));
				((FontableTextView)v.findViewById(R.id.address_item_tv)).setText(address.getStreetName());
				
				return v;
			}

		}

		public class AddressesFilter extends Filter{

			/**
			 * Called when a suggestion is chosen. It stores the code and name and returns the name
			 * as the new text.
			 */
			@Override
			public CharSequence convertResultToString(Object resultValue) {
				WizardStreetItem AddressItem=(WizardStreetItem)(resultValue);
				mSelectedStreetCode = AddressItem.getStreetCode();
				mSelectedStreetName = AddressItem.getStreetName();
				return mSelectedStreetName;
			}

			/**
			 * Runs off the UI thread, hence the lock on mAddresses. Matching is a case-sensitive
			 * substring test. A null or empty constraint returns count 0 with no values.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (constraint != null && constraint.length() > 0) {
					ArrayList<WizardStreetItem> filterList = new ArrayList<WizardStreetItem>();
					synchronized (mAddresses) {
						for ( WizardStreetItem address : mAddresses ) {
							if (address.getStreetName().contains(constraint)) {
								filterList.add(address);
							}
						}
					}
					results.values = filterList;
					results.count = filterList.size();
				}
				return results;
			}

			/**
			 * With no matches, the full list is restored only for a null constraint, so an empty
			 * or unmatched constraint leaves the dropdown empty.
			 */
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mAdapter.clear();
				if (results != null && results.count > 0) {
					mAdapter.addAll((ArrayList<WizardStreetItem>) results.values);
					mAdapter.notifyDataSetChanged();	  
					} 
				else {
					if (constraint == null)
						mAdapter.addAll(mAddresses);
					mAdapter.notifyDataSetInvalidated();
					}
				}
			}

			/**
			 * Empties mAddresses only; adapter items stay until the next filter or response.
			 */
			public void clearStreetsData(){
				if(mAddresses!= null){
					synchronized (mAddresses) {
						mAddresses.clear();
					}
				}
			}

			public String getmSelectedStreetCode() {
				return mSelectedStreetCode;
			}

			public void setmSelectedStreetCode(String mStreetCode) {
				this.mSelectedStreetCode = mStreetCode;
			}

			public String getmSelectedStreetName() {
				return mSelectedStreetName;
			}

			public void setmSelectedStreetName(String mSelectedStreetName) {
				this.mSelectedStreetName = mSelectedStreetName;
			}

			public String getmInputCityName() {
				return mInputCityName;
			}

			/**
			 * City name and code go with each street request, so they must be set before typing.
			 */
			public void setmInputCityName(String mInputCityName) {
				this.mInputCityName = mInputCityName;
			}

			public int getmInputCityCode() {
				return mInputCityCode;
			}

			public void setmInputCityCode(int mInputCityCode) {
				this.mInputCityCode = mInputCityCode;
			}
}
