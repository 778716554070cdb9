/*
 * Bank picker for a wizard form: a drop-down of banks with icons, filtered by typed text. The
 * chosen bank's number and name are kept in fields separate from the shown text. setBanksData
 * loads each bank's icon and builds a BanksAdapter, whose constructor copies the banks into mBanks
 * for the filter to search. A text watcher clears the selection on every edit and sets it again
 * when the whole text equals a bank's filterable value. A row click and setSelectedBank also set
 * the selection. The filter saves the last typed text, and getView highlights it in each bank
 * name.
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
import android.widget.ImageView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.valvinia.mobile.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class WizardBanksEditText extends WizardEditText {

    /**
     * Copy of the banks made in the adapter constructor. It is null until setBanksData runs, so
     * getBanksData returns null before then.
     */
    private ArrayList<WizardBankItem> mBanks;
    private int mResourceId = R.layout.wizard_bank_item_layout;

    private BanksAdapter mAdapter;
    private BanksFilter mFilter;
    private String mSelectedBankNumber;
    private String mSelectedBankName;



    public WizardBanksEditText(Context context) {
        super(context);
    }

    public WizardBanksEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        enableDropdownIcon();

        getAutoCompleteText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Any edit first empties the selected number and name, so partial text never leaves an
            // earlier bank selected. Example: with a bank of id 12 named Alpha, text equal to its
            // filterable value becomes "12 Alpha", and the listener from getOnListItemListener is
            // told of that bank. Only the first match counts.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is detached while it runs, so text set here does not call it again.
                // It is attached again at the end.
                getAutoCompleteText().removeTextChangedListener(this);
                setBankNumber("");
                setBankName("");
                if (mBanks != null) {
                    for (WizardBankItem bank : mBanks) {
                        if (bank.getFilterableValue().equals(s.toString())) {
                            setText(String.format("%s %s", bank.getBankId(), bank.getBankName()));
                            setBankNumber(bank.getBankId());
                            setBankName(bank.getBankName());
                            if (getOnListItemListener() != null){
                                getOnListItemListener().onListItemClick(bank);
                            }
                            break;
                        }
                    }
                }

                getAutoCompleteText().addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onListItem(Object item) {

        WizardBankItem bank = (WizardBankItem) item;
        if (!TextUtils.isEmpty(bank.getBankId())) {
            setBankNumber(bank.getBankId());
        }
        if (!TextUtils.isEmpty(bank.getBankName())) {
            setBankName(bank.getBankName());
        }
    }

    public String getBankNumber() {
        return mSelectedBankNumber;
    }

    /**
     * Needs both values non-empty. Otherwise the adapter's first row, if there is one, becomes the
     * selection.
     */
    public void setSelectedBank(String bankNumber, String bankName) {
        if (!TextUtils.isEmpty(bankNumber) && !TextUtils.isEmpty(bankName)) {
            setText(String.format("%s %s", bankNumber, bankName));
            setBankNumber(bankNumber);
            setBankName(bankName);
        } else {
            setSelectedBank(0);
        }
    }

    /**
     * Positions out of range, or a missing adapter, leave the text and the selection unchanged.
     */
    public void setSelectedBank(int position) {
        if (getAutoCompleteText() != null
                && getAutoCompleteText().getAdapter() != null
                && position >= 0
                && position < getAutoCompleteText().getAdapter().getCount()) {
            WizardBankItem item = (WizardBankItem) getAutoCompleteText().getAdapter().getItem(position);
            setText(String.format("%s %s", item.getBankId(), item.getBankName()));
            setBankNumber(item.getBankId());
            setBankName(item.getBankName());
        }
    }

    public void setBankNumber(String bankNumber) {
        mSelectedBankNumber = bankNumber;
    }

    public String getBankName() {
        return mSelectedBankName;
    }

    public void setBankName(String mBankName) {
        this.mSelectedBankName = mBankName;
    }


    /**
     * Each icon is looked up as a drawable named "bank" plus the bank id in this app's package, so
     * id 12 gives bank12. Icons are set before the adapter is built, so every row has its icon
     * from the start.
     */
    public void setBanksData(List<WizardBankItem> banks) {
        for (WizardBankItem bank : banks) {
            bank.setBankIcon(BitmapUtils.decodeBitmapFromResource(getResources(), getResources().getIdentifier("bank".concat(bank.getBankId()), "drawable", getContext().getPackageName())));
        }
        mAdapter = new BanksAdapter(getContext(),
                 mResourceId,
                banks
                );
        getAutoCompleteText().setAdapter(mAdapter);

    }

    public ArrayList<WizardBankItem> getBanksData() {
        return mBanks;
    }

    private class BanksAdapter extends ArrayAdapter<WizardBankItem> {

        public BanksAdapter(Context context, int resource, List<WizardBankItem> objects) {
            // Unlike mBanks, the adapter works on the given list itself, so the filter's clear and
            // addAll change that list.
            super(context, resource, objects);
            mBanks = new ArrayList<WizardBankItem>(objects);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public WizardBankItem getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null)
                mFilter = new BanksFilter();
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(mResourceId, null);

            v.setBackgroundResource(getDropDownItemBgResource(position,getCount()));

            WizardBankItem bank = getItem(position);

            final ImageView bankIcon = (ImageView) v.findViewById(R.id.wizard_bank_layout_icon);
            FontableTextView bankId = (FontableTextView) v.findViewById(R.id.wizard_bank_layout_number);
            FontableTextView bankName = (FontableTextView) v.findViewById(R.id.wizard_bank_layout_name);

            bankIcon.setImageBitmap(bank.getBankIcon());
            bankId.setText(bank.getBankId());
            // Every occurrence of the last filter text in the name is wrapped in a coloured font
            // tag, and the result is parsed as HTML, so the typed part shows highlighted.
            bankName.setText(Html.fromHtml(bank.getBankName().replace(getLastFilterText(), "<font color='#398292'>" + getLastFilterText() + "</font>")));

            return v;
        }

    }

    private class BanksFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            WizardBankItem bank = ((WizardBankItem) resultValue);
            return String.format("%s %s", bank.getBankId(), bank.getBankName());
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Saved before filtering so that getView can highlight it.
            setLastFilterText(constraint);
            // We implement here the filter logic
            FilterResults results = new FilterResults();
            if (constraint != null) {
                ArrayList<WizardBankItem> banks = new ArrayList<WizardBankItem>();

                for (WizardBankItem bank : mBanks) {
                    // When isSetText() is true, every bank passes whatever the constraint.
                    // setSetText(false) is called after each pass, including passes with a null
                    // constraint.
                    if (bank.getFilterableValue().contains(constraint) || isSetText())
                        banks.add(bank);
                }

                results.values = banks;
                results.count = banks.size();
            }
            setSetText(false);
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            setLastFilterText(constraint);
            mAdapter.clear();
            // With no results, a null constraint refills the full list; any other constraint
            // leaves the drop-down empty.
            if (results == null || results.count <= 0) {
                if (constraint == null) {
                    mAdapter.addAll(mBanks);
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.notifyDataSetInvalidated();
            } else {
                mAdapter.addAll((ArrayList<WizardBankItem>) results.values);
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
