/*
 * Shows the Nis deals awaiting signature as a plain list tab, with no selection or refresh
 * callbacks. refreshViewsWithDates passes the date range, the main-thread handler built in
 * onCreateView, and the activity's cache to DealsMutualDataManager. The handler forwards the
 * summary and any error string to the inherited populateView. addChildViews builds the adapter on
 * first use and swaps its data afterwards. updateView shows the list and hides the credit text.
 */
package com.valvinia.commonbankappservices.business.dealsworld.dealsforsignature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.business.adapters.DealsAdapter;
import com.valvinia.commonbankappservices.business.dealdetails.DealsMutualDataManager;
import com.valvinia.commonbankappservices.business.dealsworld.DealsTabFragment;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataSummary;

import java.util.ArrayList;

public class DealsNisFragment extends DealsTabFragment {

    /**
     * Assigned only in onCreateView, so a refresh that runs before the view exists passes a null
     * handler to the request.
     */
    private Handler handler;

    public static DealsNisFragment newInstance() {
        Bundle args = new Bundle();
        DealsNisFragment fragment = new DealsNisFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Bound to the main looper so populateView runs on the UI thread. msg.obj must be a
        // DealsDataSummary or null, or the cast throws.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                populateView((DealsDataSummary) msg.obj, msg.getData().getString("errorMessage"));

            }
        };
        return v;

    }

    @Override
    public void addChildViews(ArrayList<DealsDataItem> childsList) {

        if (mAdapter == null) {
            // Uses the constructor without listeners, so this adapter gets no refresh or
            // multi-select callbacks, unlike the credit and foreign tabs.
            mAdapter = new DealsAdapter(getContext(), childsList, 10);
            mDealRecycler.setAdapter(mAdapter);
        }
        else {
            // Later loads reuse the same adapter and only replace its data.
            mAdapter.updateSignDealDataSet(childsList, true);
        }
    }

    @Override
    public void updateView() {

        mNoDealsAlert.setVisibility(View.GONE);
        mDealRecycler.setVisibility(View.VISIBLE);
        mCreditText.setVisibility(View.GONE);
    }

    @Override
    public void refreshViewsWithDates(String fromDate, String toDate) {
        // The dates are passed on but not stored. The cache comes last in this call, unlike the
        // other tabs' requests, so the argument order must follow getNisDealsForSignature. A
        // failed cast, a null activity or any other exception is caught and only printed.
        try {
            DealsMutualDataManager.getInstance().getNisDealsForSignature(getActivity(),
                    ((ViewPagerActivity) getActivity()).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) getActivity()).getErrorManager(),
                    fromDate,
                    toDate,
                    handler,
                    ((ViewPagerActivity) getActivity()).getCache());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
