/*
 * Shows a paged list of deal statuses in a tab, fetching data through DealsMutualDataManager and
 * receiving each response as a message on a main-thread Handler. A first-load message stores the
 * summary, takes the page counter from it and passes it to the inherited populateView; a next-page
 * message feeds new rows to the existing adapter and advances the counter. Dates stored by
 * setDates decide which getDealStatus overload the refresh paths use. The handler is only built in
 * onCreateView, so requests must follow view creation.
 */
package com.valvinia.commonbankappservices.business.dealsworld.dealstatus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class DealsStatusFragment extends DealsTabFragment implements DealsAdapter.OnRefreshDeals{

    /**
     * Values matched against msg.what in the handler; FIRST_LOAD resets state from the response,
     * NEXT_PAGE_LOAD extends the list.
     */
    public static final int FIRST_LOAD = 0;
    public static final int NEXT_PAGE_LOAD = 1;
    public static final int PAGE_SIZE = 7;
    private Handler handler;
    private DealsDataSummary mDealDataSummary;
    private String mStatusFromDate, mStatusToDate;
    /**
     * Set by setDates and never cleared here, so once dates are given every later first load uses
     * the dated request.
     */
    private boolean isDateSet = false;
    /**
     * Last page number received, e.g. a first load with page "1" sets 1, and two successful
     * next-page responses make it 3.
     */
    private int mCurrentPage;

    LinearLayoutManager mLayoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Bound to the main looper so the view and adapter are touched on the UI thread whichever
        // thread the manager posts from.
        handler = new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case FIRST_LOAD:
                        mDealDataSummary = (DealsDataSummary) msg.obj;

                        if(mDealDataSummary != null && mDealDataSummary.mStatusDealCurrentPage != null){
                            mCurrentPage = Integer.valueOf(mDealDataSummary.mStatusDealCurrentPage);
                        }
                        // The error text travels in the message bundle under "errorMessage" and is
                        // null when the sender did not add it.
                        populateView(mDealDataSummary, msg.getData().getString("errorMessage"));

                        break;

                    case NEXT_PAGE_LOAD :
                        // A next-page response that arrives before any adapter exists is dropped,
                        // and a null summary leaves the counter unchanged.
                        if(mAdapter != null){
                            mDealDataSummary = (DealsDataSummary) msg.obj;
                            if(mDealDataSummary != null){
                                mCurrentPage += 1;
                                // The flag is false here and true in addChildViews, which
                                // separates a page arriving from a full reload.
                                mAdapter.updateStatusDataSet(mDealDataSummary.getRowsData(), false, mDealDataSummary.mStatusDealShowNext);
                            }
                        }
                        break;
                }
            }
        };
        return v;
    }

    @Override
    public void addChildViews(ArrayList<DealsDataItem> childsList) {

        // Built once and reused, so later reloads keep the same layout manager.
        if(mLayoutManager == null){
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mDealRecycler.setLayoutManager(mLayoutManager);
        }

        if(mAdapter == null){
            // The fragment registers itself as the OnRefreshDeals callback, so refresh and paging
            // requests from the adapter return to the listener methods below; mDealDataSummary
            // must already be set.
            mAdapter = new DealsAdapter(getContext(), childsList, 30, this, mDealDataSummary.mStatusDealShowNext);
            mDealRecycler.setAdapter(mAdapter);

        }else {
            // Later reloads take rows from mDealDataSummary rather than childsList, then scroll
            // back to the top 100 ms later.
            mAdapter.updateStatusDataSet(mDealDataSummary.getRowsData(), true, mDealDataSummary.mStatusDealShowNext);
            mDealRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(mLayoutManager != null){
                        mLayoutManager.smoothScrollToPosition(mDealRecycler, new RecyclerView.State(), 0);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void updateView(){
        mNoDealsAlert.setVisibility(View.GONE);
        mDealRecycler.setVisibility(View.VISIBLE);
        mCreditText.setVisibility(View.GONE);
    }

    /**
     * Initial call to receive deals status page first
     */
    public void initDealStatus(){

        // With stored dates this goes through the dated path, passing the dates saved by setDates.
        if(isDateSet){
            refreshViewsWithDates(mStatusFromDate, mStatusToDate);
        }else {
            DealsMutualDataManager.getInstance().
                    getDealStatus(getActivity(),
                            ((ViewPagerActivity)getActivity()).getInvocationApi().getBusinessInvocation(),
                            ((ViewPagerActivity)getActivity()).getErrorManager(), handler, ((ViewPagerActivity)getActivity()).getCache());
        }
    }

    /**
     * Refresh the tab with dates from dates filter
     * @param dateFrom
     * @param dateTo
     */
    @Override
    public void refreshViewsWithDates(String dateFrom, String dateTo) {

        // Dates passed in are used only after setDates has run; otherwise the undated request is
        // sent and the arguments are ignored.
        if(isDateSet){
            DealsMutualDataManager.getInstance().
                    getDealStatus(getActivity(),
                            ((ViewPagerActivity)getActivity()).getInvocationApi().getBusinessInvocation(),
                            ((ViewPagerActivity)getActivity()).getErrorManager(), handler, ((ViewPagerActivity)getActivity()).getCache(), dateFrom, dateTo);
        }else {
            DealsMutualDataManager.getInstance().
                    getDealStatus(getActivity(),
                            ((ViewPagerActivity)getActivity()).getInvocationApi().getBusinessInvocation(),
                            ((ViewPagerActivity)getActivity()).getErrorManager(), handler, ((ViewPagerActivity)getActivity()).getCache());
        }
    }

    /**
     * Next page call
     * @param pageNum
     */
    public void loadNextPage(String pageNum){

        // Always sends the stored dates, not new ones, plus the requested page and the "yes"
        // argument, so pages stay within the same date range.
        DealsMutualDataManager.getInstance().
                getDealStatus(getActivity(),
                        ((ViewPagerActivity)getActivity()).getInvocationApi().getBusinessInvocation(),
                        ((ViewPagerActivity)getActivity()).getErrorManager(), handler, ((ViewPagerActivity)getActivity()).getCache(), mStatusFromDate, mStatusToDate, pageNum,"yes");
    }

    public void setDates(String fromDate, String toDate){
        mStatusFromDate = fromDate;
        mStatusToDate = toDate;
        isDateSet = true;
    }

    @Override
    public void refreshDealsListener() {

        // Refreshes with dates only when both stored dates are non-empty; otherwise it falls back
        // to the first-load path.
        if(mStatusFromDate != null && mStatusToDate != null &&
                !TextUtils.isEmpty(mStatusFromDate) && !TextUtils.isEmpty(mStatusToDate)){
            refreshViewsWithDates(mStatusFromDate, mStatusToDate);
        }else {
            initDealStatus();
        }
    }

    @Override
    public void loadNextPageListener() {
        // After page 2 the call asks for "3". The counter is raised only when that page arrives,
        // so a page that fails is asked for again. It is reset when a first-load response carries
        // a page number.
        loadNextPage(String.valueOf(mCurrentPage + 1));
    }
}
