/*
 * A base fragment for one deals tab that inflates the shared deals layout and binds the
 * empty-state message, the credit text and a vertical RecyclerView. Subclasses fill in the three
 * empty hooks. populateView chooses between the data state and the empty state, and it delays the
 * visibility changes by 100 ms on a Handler. If the fragment is visible and attached, populateView
 * then broadcasts "notifyFinishWizard" with loadingDialog 3, which the DealsWorld receiver treats
 * as a request to hide its loading view.
 */
package com.valvinia.commonbankappservices.business.dealsworld;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.business.adapters.DealsAdapter;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataSummary;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;

public class DealsTabFragment extends Fragment{

    protected RecyclerView mDealRecycler;

    protected LinearLayoutManager mLayoutManager;

    protected FontableTextView mNoDealsAlert;

    protected FontableTextView mCreditText;

    protected DealsAdapter mAdapter;

    /**
     * Runs 100 ms after populateView gets a non-empty row list; it does nothing in this class.
     */
    protected void updateView() {}

    protected void addChildViews(ArrayList<DealsDataItem> childsList) {}

    /**
     * DealsWorld calls this with its current "dd/MM/yyyy" from and to dates on a tab change, a
     * type change, a date change and an all-accounts toggle.
     */
    protected void refreshViewsWithDates(String fromDate, String toDate){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.deals_for_signature_fragment, container, false);
        mNoDealsAlert = (FontableTextView) v.findViewById(R.id.no_deals_message);
        mDealRecycler = (RecyclerView) v.findViewById(R.id.deals_recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        mDealRecycler.setLayoutManager(mLayoutManager);
        mCreditText = (FontableTextView) v.findViewById(R.id.credit_text);


        return v;
    }

    protected void populateView(DealsDataSummary data, String errorMessage) {

        // Null data or zero rows takes the empty path, and getRowsData() must be non-null whenever
        // data is non-null.
        if (data != null && data.getRowsData().size() > 0) {
            // updateView is posted 100 ms ahead while addChildViews runs right away, so the rows
            // are handed over before updateView runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            }, 100);
            addChildViews(data.getRowsData());

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNoDealsAlert.setVisibility(View.VISIBLE);
                    mCreditText.setVisibility(View.GONE);
                    mDealRecycler.setVisibility(View.GONE);
                }
            }, 100);
            // The layout's alert text is replaced only by a non-empty error message, and otherwise
            // it is kept.
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
                mNoDealsAlert.setText(errorMessage);
            }


            if (mAdapter != null) {
                mAdapter.clearData();
            }
        }
        // The value 3 reaches the DealsWorld receiver's else branch and hides the loading view; a
        // hidden or detached tab does not send it.
        if (isVisible() && getContext() != null) {
            Intent intent = new Intent("notifyFinishWizard");
            intent.putExtra("loadingDialog", 3);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * DealsWorld calls this before each refresh so that old content stays hidden until
     * populateView shows one of the two states.
     */
    public void hideData() {
        mNoDealsAlert.setVisibility(View.GONE);
        mCreditText.setVisibility(View.GONE);
        mDealRecycler.setVisibility(View.GONE);
    }
}
