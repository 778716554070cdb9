/*
 * Provides a contact picker as an auto-complete field filled from the device's phone-number
 * entries. The constructors read every phone row into mContacts and start a thumbnail task per
 * row. Each task's callback attaches the image and refreshes the adapter. onFinishInflate hides
 * the dropdown icon and prompt and builds the adapter over a copy of mContacts. ContactsFilter
 * searches mContacts and refills the adapter, and a picked row writes the contact's name into the
 * field.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.views.items.WizardContactItem;

import java.util.ArrayList;
import java.util.List;

public class WizardContactsEditText extends WizardEditText {

	private ContactsAdapter mAdapter;
	private ContactsFilter mFilter;
	private int mResourceId = R.layout.wizard_contact_item_layout;
	private String mContactName;
	private String mContactNumber;
	/**
	 * Master list for filtering. The adapter holds its own copy of the list, sharing the same item
	 * objects.
	 */
	private ArrayList<WizardContactItem> mContacts = new ArrayList<WizardContactItem>();
	
	public WizardContactsEditText(Context context) {
		super(context);
		initView(context, null);
	}

	public WizardContactsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		
		ContentResolver cr = getContext().getContentResolver();
		// The query passes no projection, selection or sort order, so every column of every phone
		// row comes back. A contact with two numbers yields two items.
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		        null, 
		        null, 
		        null, 
		        null);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				final WizardContactItem c = new WizardContactItem();
				c.setContactName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
				c.setContactPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				
				mContacts.add(c);
				
				// One background task per row, keyed by the phone number. The item is already in
				// mContacts when the task starts.
				new ContactThumbnailTask(getContext(), c.getContactPhone(), new ContactThumbnailTask.ContactThumbnailCallback() {
					
					@Override
					public void getContactThumbnail(Bitmap contactBitmap) {
						if (contactBitmap != null) {
							// The bitmap goes on the same item object the adapter's copy refers
							// to. Notifying the adapter therefore redraws that row with the image.
							c.setContantImage(contactBitmap);
							mAdapter.notifyDataSetChanged(); 
						}
					}
				}).execute();
			}
			// The cursor is closed after all rows are read. When the query returns null, nothing
			// is loaded and the list stays empty.
			cursor.close();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		disableDropdownIcon();
		getPromptView().setVisibility(GONE);

		// The list was already filled by the constructor's initView, so the adapter starts with
		// every contact.
		mAdapter = new ContactsAdapter(getContext(), mResourceId, mContacts);

		getAutoCompleteText().setAdapter(mAdapter);
	}

	public String getContactName() {
		return mContactName;
	}

	public void setContactName(String contactName) {
		this.mContactName = contactName;
	}

	public String getContactNumber() {
		return mContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.mContactNumber = contactNumber;
	}

	private class ContactsAdapter extends ArrayAdapter<WizardContactItem> {

		public ContactsAdapter(Context context, int resource, List<WizardContactItem> objects) {
			super(context, resource, new ArrayList<WizardContactItem>(objects));
		}

		public int getCount() {
			return super.getCount();
		}

		public WizardContactItem getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ContactsFilter();
			}

			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(mResourceId, null);
			v.setBackgroundResource(getDropDownItemBgResource(position, getCount()));

			WizardContactItem contact = getItem(position);

			FontableTextView contactName = (FontableTextView) v.findViewById(R.id.wizard_contact_layout_name);
			FontableTextView contactNumber = (FontableTextView) v.findViewById(R.id.wizard_contact_layout_number);

			contactName.setText(contact.getContactName());
			contactNumber.setText(contact.getContactPhone());

			return v;
		}
	}

	private class ContactsFilter extends Filter {
		public CharSequence convertResultToString(Object resultValue) {
			WizardContactItem bank = (WizardContactItem) resultValue;
			
			// After a pick, the field shows only the contact's name.
			return bank.getContactName();
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (constraint != null) {
				ArrayList<WizardContactItem> contacts = new ArrayList<WizardContactItem>();

				for (WizardContactItem contact : mContacts) {
					// A contact passes when the constraint is a substring of its filterable value.
					if (contact.getFilterableValue().contains(constraint)) {
						contacts.add(contact);
					}
				}

				results.values = contacts;
				results.count = contacts.size();
			}
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mAdapter.clear();
			
			if (results != null && results.count > 0) {
				mAdapter.addAll((ArrayList<WizardContactItem>) results.values);
				mAdapter.notifyDataSetChanged();
			} else {
				// With no matches, a typed constraint leaves the adapter empty. Only a null
				// constraint restores every contact.
				if (constraint == null) {
					mAdapter.addAll(mContacts);
				}

				mAdapter.notifyDataSetInvalidated();
			}
		}
	}	
}
