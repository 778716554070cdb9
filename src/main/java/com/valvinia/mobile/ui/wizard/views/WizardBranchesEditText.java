/*
 * Offers a bank-branch picker as an auto-complete field whose dropdown is filtered from a master
 * branch list. setBranchesData builds the adapter, and the adapter's constructor copies the list
 * into mBranches. BranchesFilter searches that copy and refills the adapter, and getView
 * highlights the last filter text in each branch name. A text watcher clears the selected bank,
 * branch number and name on every edit, and restores the branch fields when the text equals a
 * branch's filterable value. onListItem fills the same fields from an item passed to it.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.views.items.WizardBranchItem;

import java.util.ArrayList;
import java.util.List;

public class WizardBranchesEditText extends WizardEditText {

	private BranchesAdapter mAdapter;
	private BranchesFilter mFilter;
	private int mResourceId = R.layout.wizard_branch_item_layout;
	private String mSelectedBankId;
	private String mSelectedBranchNumber;
	private String mSelectedBranchName;
	/**
	 * Master list searched by the filter and the watcher. It is null until setBranchesData runs,
	 * which is why the watcher checks it.
	 */
	private List<WizardBranchItem> mBranches;
	
	public WizardBranchesEditText(Context context) {
		super(context);
	}

	public WizardBranchesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		enableDropdownIcon();

		getAutoCompleteText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches itself for the whole body so the text it writes below does
				// not call it again. It is re-added at the end.
				getAutoCompleteText().removeTextChangedListener(this);
				
				setBankId("");
				setBranchName("");
				setBranchNumber("");
				if (mBranches != null) {
					for (WizardBranchItem branch : mBranches) {
						// The whole text must equal the filterable value, not just start with it.
						// The break makes the first matching branch win.
						if (branch.getFilterableValue().equals(s.toString())) {
							setText(String.format("%s %s", branch.getBranchId(), branch.getBranchName()));
							setBranchNumber(branch.getBranchId());
							setBranchName(branch.getBranchName());
							if (getOnListItemListener() != null) {
								getOnListItemListener().onListItemClick(branch);
							}
							break;
						}
					}
				}
				
				getAutoCompleteText().addTextChangedListener(this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onListItem(Object item) {
		// Each field is only overwritten when the item carries a non-empty value, so an item with
		// an empty bank id leaves the previous bank id in place.
		WizardBranchItem branch = (WizardBranchItem) item;

		if (!TextUtils.isEmpty(branch.getBankId())) {
			setBankId(branch.getBankId());
		}
		
		if (!TextUtils.isEmpty(branch.getBranchId())) {
			setBranchNumber(branch.getBranchId());
		}
		
		if (!TextUtils.isEmpty(branch.getBranchName())) {
			setBranchName(branch.getBranchName());
		}
	}

	public String getBankId() {
		return mSelectedBankId;
	}
	
	public void setBankId(String bankId) {
		mSelectedBankId = bankId;
	}
	
	public String getBranchName() {
		return mSelectedBranchName;
	}

	public void setBranchName(String mBranchName) {
		this.mSelectedBranchName = mBranchName;
	}

	public String getBranchNumber() {
		return mSelectedBranchNumber;
	}

	public void setBranchNumber(String mBranchNumber) {
		this.mSelectedBranchNumber = mBranchNumber;
	}

	/**
	 * Returns the same field as getBankId.
	 */
	public String getBankNumber() {
		return mSelectedBankId;
	}

	public void setBranchesData(List<WizardBranchItem> branches) {
		// Each call replaces the adapter, and the adapter's constructor replaces mBranches with a
		// fresh copy of branches.
		mAdapter = new BranchesAdapter(getContext(), mResourceId, branches);
		getAutoCompleteText().setAdapter(mAdapter);
	}

	public void clearBranchesData() {
		if (mBranches != null) {
			// Only the master copy is emptied. Rows already in the adapter stay until the next
			// publishResults clears them.
			mBranches.clear();
		}		
	}

	private class BranchesAdapter extends ArrayAdapter<WizardBranchItem> {

		public BranchesAdapter(Context context, int resource, List<WizardBranchItem> objects) {
			super(context, resource, new ArrayList<WizardBranchItem>(objects));

			mBranches = new ArrayList<WizardBranchItem>(objects);
		}

		public int getCount() {
			return super.getCount();
		}

		public WizardBranchItem getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new BranchesFilter();
			}

			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(mResourceId, null);
			v.setBackgroundResource(getDropDownItemBgResource(position, getCount()));

			WizardBranchItem branch = getItem(position);

			FontableTextView branchName = (FontableTextView) v.findViewById(R.id.wizard_branch_layout_name);
			FontableTextView branchNumber = (FontableTextView) v.findViewById(R.id.wizard_branch_layout_number);

			// String.replace wraps every occurrence of the last filter text in a coloured font
			// tag, and Html.fromHtml renders it. With filter "12" and name "Main 12", only "12" is
			// coloured.
			branchName.setText(Html.fromHtml(branch.getBranchName().replace(getLastFilterText(), "<font color='#398292'>" + getLastFilterText() + "</font>")));
			branchNumber.setText(branch.getBranchId());

			return v;
		}
	}

	private class BranchesFilter extends Filter {
		public CharSequence convertResultToString(Object resultValue) {
			WizardBranchItem branch = (WizardBranchItem) resultValue;

			// After a pick the field shows the branch id, a space and the name, e.g. "12 Main".
			return String.format("%s %s", branch.getBranchId(), branch.getBranchName());
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Android's Filter runs this method on a worker thread and publishResults on the UI
			// thread. Both record the constraint for getView's highlighting.
			setLastFilterText(constraint);

			FilterResults results = new FilterResults();

			if (constraint != null) {
				ArrayList<WizardBranchItem> branches = new ArrayList<WizardBranchItem>();

				for (WizardBranchItem branch : mBranches) {
					// A branch passes when its filterable value contains the constraint. While the
					// set-text flag is on, every branch passes.
					if (branch.getFilterableValue().contains(constraint) || isSetText()) {
						branches.add(branch);
					}
				}

				results.values = branches;
				results.count = branches.size();
			}
			
			// Clearing the flag here limits its effect to a single filtering pass.
			setSetText(false);
			
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			setLastFilterText(constraint);

			mAdapter.clear();

			if (results != null && results.count > 0) {
				mAdapter.addAll((ArrayList<WizardBranchItem>) results.values);
				mAdapter.notifyDataSetChanged();
			} else {
				// With no matches, a typed constraint leaves the adapter empty. Only a null
				// constraint brings back the full master list.
				if (constraint == null) {
					mAdapter.addAll(mBranches);
				}

				mAdapter.notifyDataSetInvalidated();
			}
		}
	}

}
