/*
 * Beneficiary picker for a wizard form: a drop-down of saved beneficiaries filtered by typed text,
 * plus an icon that opens the device contacts picker. setBeneficiariesData builds a
 * BeneficiariesAdapter, whose constructor also copies the list into mBeneficiaries, the master
 * list the filter searches. Choosing a row fills the field with the beneficiary's name only. A
 * contact picked from the contacts app returns to the hosting activity's result callback under
 * request code ON_CONTACT_RESULT.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.views.items.WizardBeneficiaryItem;

import java.util.ArrayList;
import java.util.List;

public class WizardBeneficiariesEditText extends WizardEditText {
    private ArrayList<WizardBeneficiaryItem> mBeneficiaries;
    int mResourceId = R.layout.wizard_benefitiary_item_layout;
    private BeneficiariesAdapter mAdapter;
    private ContactsFilter mFilter;
    /**
     * Request code (111) passed to startActivityForResult. The activity's result handler has to
     * compare against this same value to recognise the contact pick.
     */
    public static int ON_CONTACT_RESULT = 111;

    public WizardBeneficiariesEditText(Context context) {
        super(context);
        // Starts empty, so the filter has a list to iterate even before any data is set.
        mBeneficiaries = new ArrayList<WizardBeneficiaryItem>();
        initView(context, null);
    }

    public WizardBeneficiariesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBeneficiaries = new ArrayList<WizardBeneficiaryItem>();
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

    }


    @Override
    protected void onFinishInflate() {
        // The enableDropdownIcon call runs the override below, so the contacts button is set up
        // once inflation is done.
        super.onFinishInflate();
        enableDropdownIcon();
    }

    @Override
    public void enableDropdownIcon() {
        getIconView().setVisibility(VISIBLE);
        getIconView().setImageResource(R.drawable.wizard_icon_contact);
        getIconView().setContentDescription(getResources().getString(R.string.acc_contacts_btn));
        setIconWeight(100);
        getIconView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    // Asks the system to pick a phone entry, selected by the phone content type.
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    ((Activity) getContext()).startActivityForResult(i, ON_CONTACT_RESULT);
                }
            }
        });
    }

    public void setBeneficiariesData(List<WizardBeneficiaryItem> list) {
        // Each call replaces both the adapter and the master list; the cached filter reads the new
        // data through the outer fields.
        mAdapter = new BeneficiariesAdapter(getContext(),
                mResourceId, list);
        getAutoCompleteText().setAdapter(mAdapter);
    }


    private class BeneficiariesAdapter extends ArrayAdapter<WizardBeneficiaryItem> {

        public BeneficiariesAdapter(Context context, int resource, List<WizardBeneficiaryItem> beneficiaries) {
            // The adapter and mBeneficiaries each get their own copy, so the filter's clear and
            // addAll never change the caller's list or the master list.
            super(context, resource, new ArrayList<WizardBeneficiaryItem>(beneficiaries));
            mBeneficiaries = new ArrayList<WizardBeneficiaryItem>(beneficiaries);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public WizardBeneficiaryItem getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null)
                mFilter = new ContactsFilter();
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(mResourceId, null);
            // Rows are inflated fresh for each position. The background depends on the position
            // and the current row count.
            v.setBackgroundResource(getDropDownItemBgResource(position, getCount()));

            WizardBeneficiaryItem contact = getItem(position);

            FontableTextView beneficiaryName = (FontableTextView) v.findViewById(R.id.wizard_beneficiary_layout_name);
            FontableTextView beneficiaryAccount = (FontableTextView) v.findViewById(R.id.wizard_beneficiary_layout_account);

            beneficiaryName.setText(contact.getBeneficiaryName());

            // Joins bank, branch and account with hyphens: 12, 345 and 678901 give 12-345-678901.
            beneficiaryAccount.setText(String.format("%s-%s-%s",contact.getBeneficiaryBankNumber(),
                                                                contact.getBeneficiaryBranchNumber(),
                                                                contact.getBeneficiaryAccount()));

            return v;
        }

    }

    private class ContactsFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            WizardBeneficiaryItem bank = ((WizardBeneficiaryItem) resultValue);
            return bank.getBeneficiaryName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // We implement here the filter logic
            FilterResults results = new FilterResults();
            if (constraint != null) {
                ArrayList<WizardBeneficiaryItem> contacts = new ArrayList<WizardBeneficiaryItem>();

                for (WizardBeneficiaryItem contact : mBeneficiaries) {
                    if (contact.getFilterableValue().contains(constraint))
                        contacts.add(contact);
                }

                results.values = contacts;
                results.count = contacts.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            mAdapter.clear();
            if (results == null || results.count <= 0) {
                if (constraint == null) {
                    mAdapter.addAll(mBeneficiaries);

                }
                mAdapter.notifyDataSetInvalidated();
            } else {
                mAdapter.addAll((ArrayList<WizardBeneficiaryItem>) results.values);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

}
