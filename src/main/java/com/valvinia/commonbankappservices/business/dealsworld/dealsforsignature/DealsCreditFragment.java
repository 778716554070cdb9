/*
 * Shows the credit deals awaiting signature as one tab of the deals screen. refreshViewsWithDates
 * asks DealsMutualDataManager for the data and hands it the main-thread handler built in
 * onCreateView. The reply message carries a DealsDataSummary in obj and an optional "errorMessage"
 * string, and both go to the inherited populateView. addChildViews builds or refreshes the list
 * adapter, and updateView shows the list together with the credit text.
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
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataSummary;

import java.util.ArrayList;

public class DealsCreditFragment extends DealsTabFragment {

    /**
     * Last range given to refreshViewsWithDates. It is kept so the adapter's refresh callback can
     * rerun the request with the same dates.
     */
    private String mFromDate;
    private String mToDate;
    /**
     * Assigned only in onCreateView, so a refresh that runs before the view exists passes a null
     * handler to the request.
     */
    private Handler handler;

    public final static String CREDIT_DEAL_RECEIVER_MESSAGE = "creditDealReceiverMessage";

    public static DealsCreditFragment newInstance() {
        Bundle args = new Bundle();
        DealsCreditFragment fragment = new DealsCreditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Bound to the main looper so populateView works on the UI thread whichever thread sends
        // the message. A non-null msg.obj that is not a DealsDataSummary makes the cast throw.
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
    public void addChildViews(final ArrayList<DealsDataItem> childsList) {

        // The adapter is built once and kept on the recycler. Later loads only swap its data
        // through updateSignDealDataSet.
        if (mAdapter == null) {
            // The refresh callback re-requests with the stored dates. The next-page callback is
            // empty, so this tab loads no further pages.
            mAdapter = new DealsAdapter(getContext(), childsList, 20, new DealsAdapter.OnRefreshDeals() {
                @Override
                public void refreshDealsListener() {
                    refreshViewsWithDates(mFromDate, mToDate);
                }

                @Override
                public void loadNextPageListener() {

                }
            });
            mDealRecycler.setAdapter(mAdapter);
        }
        else {
            mAdapter.updateSignDealDataSet(childsList, true);
        }

        // The text is read from the session's business data on every fill, so it follows the
        // current session values.
        mCreditText.setText(UserSessionData.getInstance().getMutualData().getBusinessAppData().getCreditText());

    }

    @Override
    protected void updateView() {
        mNoDealsAlert.setVisibility(View.GONE);
        mDealRecycler.setVisibility(View.VISIBLE);
        mCreditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshViewsWithDates(final String fromDate, final String toDate) {
        // The dates are stored but not sent with the credit request. The casts assume the host is
        // a ViewPagerActivity. A failed cast, or a null activity, throws inside the try and is
        // only printed.
        try {
            mFromDate = fromDate;
            mToDate = toDate;

            DealsMutualDataManager.getInstance().getCreditDealsForSignature(getActivity(),
                    ((ViewPagerActivity) getActivity()).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) getActivity()).getErrorManager(),
                    ((ViewPagerActivity) getActivity()).getCache(),
                    handler);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
