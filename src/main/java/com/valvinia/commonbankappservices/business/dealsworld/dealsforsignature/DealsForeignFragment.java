/*
 * Shows the foreign deals awaiting signature as a tab, lets the user pick several of them, and
 * opens a sign or cancel flow for the picks. refreshViewsWithDates sends the date range and the
 * main-thread handler to DealsMutualDataManager. The handler keeps the returned summary and passes
 * it, with any error string, to the inherited populateView. addChildViews builds a selecting
 * adapter once; its multi-select callbacks animate a bar of two buttons in and out. Each button
 * starts ForeignDealSignActivity or ForeignDealCancelActivity with the dates and the adapter's
 * selected-deals string.
 */
package com.valvinia.commonbankappservices.business.dealsworld.dealsforsignature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.commonbankappservices.business.adapters.DealsAdapter;
import com.valvinia.commonbankappservices.business.dealdetails.DealsMutualDataManager;
import com.valvinia.commonbankappservices.business.dealsworld.DealsTabFragment;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataItem;
import com.valvinia.mobile.bl.entities.business.entities.DealsDataSummary;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal.ForeignDealCancelActivity;
import com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.signdeal.ForeignDealSignActivity;
import com.valvinia.mobile.ui.animations.AnimationType;
import com.valvinia.mobile.ui.animations.BnhpAnimator;
import com.valvinia.mobile.ui.customfonts.FontableButton;

import java.util.ArrayList;

public class DealsForeignFragment extends DealsTabFragment {

    /**
     * Range of the latest refresh. It is given to the adapter when the adapter is first built and
     * is put on both buttons' intents.
     */
    private String mFromDate, mToDate;
    private FontableButton mSignDealsButton;
    private FontableButton mCancelDealsButton;
    /**
     * Container of the two action buttons. Its visibility is the flag the multi-select callbacks
     * check before animating.
     */
    private LinearLayout mSignOrCancelDealButtons;
    private ImageView mButtonsBg;
    private DealsDataSummary mDealDataSummary;
    private Handler handler;


    public static DealsForeignFragment newInstance() {
        Bundle args = new Bundle();
        DealsForeignFragment fragment = new DealsForeignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mSignOrCancelDealButtons = (LinearLayout) v.findViewById(R.id.deal_agree_and_decline_buttons);
        mSignDealsButton = (FontableButton) v.findViewById(R.id.deal_sign_button);
        mCancelDealsButton = (FontableButton) v.findViewById(R.id.deal_cancel_button);
        mButtonsBg = (ImageView) v.findViewById(R.id.button_bg);

        mSignDealsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's selection string is the only gate: when it is null or empty, no
                // screen opens. The listener reads mAdapter, so a tap before addChildViews has
                // built the adapter would fail.
                if (!TextUtils.isEmpty(mAdapter.getSelectedForeignDeals())) {
                    Intent i = new Intent(getActivity(), ForeignDealSignActivity.class);
                    i.putExtra("fromDate", mFromDate);
                    i.putExtra("toDate", mToDate);
                    i.putExtra("selectedDeals", mAdapter.getSelectedForeignDeals());
                    getActivity().startActivity(i);
                }
            }
        });

        mCancelDealsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate and extras as the sign button; only the target activity differs, so
                // both flows get the same range and selection.
                if (!TextUtils.isEmpty(mAdapter.getSelectedForeignDeals())) {
                    Intent i = new Intent(getActivity(), ForeignDealCancelActivity.class);
                    i.putExtra("fromDate", mFromDate);
                    i.putExtra("toDate", mToDate);
                    i.putExtra("selectedDeals", mAdapter.getSelectedForeignDeals());
                    getActivity().startActivity(i);
                }
            }
        });

        // Keeps the latest summary in mDealDataSummary before populating. The main looper keeps
        // the view work on the UI thread.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mDealDataSummary = (DealsDataSummary) msg.obj;
                populateView((DealsDataSummary) msg.obj, msg.getData().getString("errorMessage"));

            }
        };
        return v;
    }

    @Override
    public void addChildViews(final ArrayList<DealsDataItem> childsList) {

        if (mAdapter == null) {
            // The adapter receives the multi-select listener and the dates held at this moment.
            // Later loads reuse it, so it keeps the range it was built with.
            mAdapter = new DealsAdapter(getContext(), childsList, 40, new DealsAdapter.OnMultipleSelect() {
                @Override
                public void onMultipleEnable() {
                    // The visibility check stops a repeated enable from replaying the bounce while
                    // the bar is already shown.
                    if(mSignOrCancelDealButtons.getVisibility() != View.VISIBLE){
                        BnhpAnimator.with(AnimationType.BounceIn).withListener(new AnimatorListenerAdapter() {
                                                                                   @Override
                                                                                   public void onAnimationStart(Animator animation) {
                                                                                       // Views become visible when the animation starts, so
                                                                                       // the bounce is seen. Clickable is restored here
                                                                                       // because the disable path turns it off.
                                                                                       mSignOrCancelDealButtons.setVisibility(View.VISIBLE);
                                                                                       mSignDealsButton.setVisibility(View.VISIBLE);
                                                                                       mCancelDealsButton.setVisibility(View.VISIBLE);
                                                                                       mButtonsBg.setVisibility(View.VISIBLE);
                                                                                       mSignDealsButton.setClickable(true);
                                                                                       mCancelDealsButton.setClickable(true);
                                                                                   }
                                                                               }).interpolate(new AccelerateDecelerateInterpolator()).duration(300).playOn(mSignOrCancelDealButtons);
                    }
                }

                @Override
                public void onMultipleDisable() {
                    // The GONE check stops a repeated disable from replaying the slide-out on a
                    // bar that is already hidden.
                    if(mSignOrCancelDealButtons.getVisibility() != View.GONE){
                        BnhpAnimator.with(AnimationType.SlideOutDown).withListener(new AnimatorListenerAdapter() {
                                                                                       @Override
                                                                                       public void onAnimationEnd(Animator animation) {
                                                                                           // Hiding waits for onAnimationEnd so the slide-out
                                                                                           // plays on visible views. Clickable is switched off
                                                                                           // at the same time, so hidden buttons ignore taps.
                                                                                           mSignOrCancelDealButtons.setVisibility(View.GONE);
                                                                                           mSignDealsButton.setVisibility(View.GONE);
                                                                                           mCancelDealsButton.setVisibility(View.GONE);
                                                                                           mButtonsBg.setVisibility(View.GONE);
                                                                                           mSignDealsButton.setClickable(false);
                                                                                           mCancelDealsButton.setClickable(false);
                                                                                       }
                                                                                   }).interpolate(new AccelerateDecelerateInterpolator()).duration(300).playOn(mSignOrCancelDealButtons);
                    }
                }
            },mFromDate,mToDate);
            mDealRecycler.setAdapter(mAdapter);
        }
        else {
            mAdapter.updateSignDealDataSet(childsList, true);
            // Runs after the data swap, resetting the adapter's foreign selection for the new list
            // before any sign or cancel.
            mAdapter.clearForeignSelectedDeals();
        }
    }

    @Override
    public void updateView() {

        mNoDealsAlert.setVisibility(View.GONE);
        mDealRecycler.setVisibility(View.VISIBLE);
        // Unlike the credit tab, this tab hides the credit text.
        mCreditText.setVisibility(View.GONE);
    }

    @Override
    public void refreshViewsWithDates(String fromDate, String toDate) {
        // The dates are stored first, so the buttons use this range even if the request fails.
        // Unlike the credit tab, the dates are also sent with the request. A null or
        // non-ViewPagerActivity host throws inside the try and is only printed.
        try {
            mFromDate = fromDate;
            mToDate = toDate;

            DealsMutualDataManager.getInstance().getForeignDealsForSignature(getActivity(),
                    ((ViewPagerActivity) getActivity()).getInvocationApi().getBusinessInvocation(),
                    ((ViewPagerActivity) getActivity()).getErrorManager(),
                    ((ViewPagerActivity) getActivity()).getCache(),
                    fromDate,
                    toDate,
                    handler);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
