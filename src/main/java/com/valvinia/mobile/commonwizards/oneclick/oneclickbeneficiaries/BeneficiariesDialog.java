/*
 * Shows a full-screen dialog that lists one-click beneficiaries, with a search box that narrows
 * the list as the user types. The caller hands in the list with setBeneficiariesData, and a
 * selection listener, before the dialog is shown, because onCreate builds the adapter from that
 * list. Picking a row dismisses the dialog and reports that beneficiary. The close control hides
 * the keyboard, dismisses the dialog and reports null. Filtering swaps a new list into the adapter
 * while mBeneficiaries keeps the full set, so each keystroke searches every entry again.
 */
package com.valvinia.mobile.commonwizards.oneclick.oneclickbeneficiaries;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CloseActivityLayout;
import com.valvinia.mobile.ui.customfonts.FontableEditText;

import java.util.ArrayList;
import java.util.List;

public class BeneficiariesDialog extends Dialog {

    /**
     * The full, unfiltered list; searching builds new lists and never changes this one.
     */
    private List<OneClickBeneficiaryItem> mBeneficiaries;
    private CloseActivityLayout mClose;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private BeneficiariesListAdapter mAdapter;
    private onBeneficiarySelectedListener mBeneficiaryListener;
    private FontableEditText mSerach;

    public BeneficiariesDialog(Context context) {
        super(context, R.style.full_screen_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window fill the screen both ways. requestWindowFeature comes before
        // setContentView, as the platform requires for window features.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.beneficiaries_list_layout);
        mClose = (CloseActivityLayout) findViewById(R.id.beneficiaries_close);

        mSerach = (FontableEditText) findViewById(R.id.beneficiaries_search);


        mSerach.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive filter of the beneficiaries by name
                List<OneClickBeneficiaryItem> filterList = new ArrayList<>();
                String beneficiaryName;
                for (OneClickBeneficiaryItem beneficiary : mBeneficiaries) {
                    beneficiaryName = beneficiary.getBeneficiaryName();
                    // The query is read from the field on each change, and both sides are
                    // lowercased, so "ann" matches "Ann Lee". An empty query matches every name,
                    // so clearing the box restores the full list.
                    if (beneficiaryName.toLowerCase().contains(mSerach.getText().toString().toLowerCase())) {
                        filterList.add(beneficiary);
                    }
                }
                // The adapter only gets a new list reference, so it has to be told to redraw with
                // notifyDataSetChanged.
                mAdapter.setBeneficiaries(filterList);
                mAdapter.notifyDataSetChanged();
                // Jumps back to the top so the first match is visible after the list changes
                // length.
                mRecyclerView.scrollToPosition(0);
            }
        });
        mClose.hideShadow();
        mClose.setText(getContext().getString(R.string.one_click_step1_beneficiaries));
        mClose.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                // null tells the listener that the dialog was closed without choosing anyone.
                closeDialog(null);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView = (RecyclerView) findViewById(R.id.beneficiaries_recycler_view);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new BeneficiariesListAdapter(getContext(), mBeneficiaries);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setBeneficiaryListener(new BeneficiariesListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View beneficiaryView) {
                // The position refers to the adapter's current, possibly filtered, list, so the
                // item is taken from mAdapter.getBeneficiaries(). For example, if the filter "an"
                // leaves two rows, tapping the second row returns the second filtered item.
                int position = mRecyclerView.getChildAdapterPosition(beneficiaryView);
                closeDialog(mAdapter.getBeneficiaries().get(position));
            }
        });
    }

    private void closeDialog(OneClickBeneficiaryItem item) {
        // The dialog is dismissed before the optional listener hears about the choice.
        dismiss();
        if (mBeneficiaryListener != null) {
            mBeneficiaryListener.onBeneficiarySelected(item);
        }
    }

    /**
     * This list is read when onCreate builds the adapter and on every search, so it has to be set
     * before the dialog is shown.
     */
    public void setBeneficiariesData(List<OneClickBeneficiaryItem> beneficiaries) {
        mBeneficiaries = beneficiaries;
    }

    public BeneficiariesListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(BeneficiariesListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnBeneficiarySelectedListener(onBeneficiarySelectedListener listener) {
        mBeneficiaryListener = listener;
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in the
     * dialog.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Receives the chosen beneficiary, or null when the dialog was closed with the close control.
     */
    public interface onBeneficiarySelectedListener {
        public void onBeneficiarySelected(OneClickBeneficiaryItem item);
    }
}
