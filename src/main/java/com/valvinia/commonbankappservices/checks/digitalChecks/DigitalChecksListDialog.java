/*
 * Dialog listing the cheque requests from a DigitalCheckFuture. onCreate wires the close button,
 * then builds a LoadingView that swaps between the loading container and the content layout. It
 * then attaches a DigitalChecksListAdapter over the request list to a ListView with a footer. The
 * dialog passes itself to the adapter so that a cancel action can dismiss it, and it passes the
 * error handler and invocation API that the adapter uses for image requests.
 */
package com.valvinia.commonbankappservices.checks.digitalChecks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckFuture;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.loading.LoadingView;

public class DigitalChecksListDialog extends Dialog {

    // Context
    private Context mContext;

    // Views
    private RelativeLayout mContentLayout;
    private LinearLayout mLoading;
    protected LoadingView mLoadingView;
    private ImageView mImgClose;
    private ListView mCheckList;

    // Adapter
    private DigitalChecksListAdapter mAdapter;

    // Data
    private DigitalCheckFuture mDigitalChecksData;
    private ErrorHandlingManager mErrorHandler;
    private InvocationApi mApi;

    /**
     * Only stores arguments; views and the adapter are created in onCreate.
     */
    public DigitalChecksListDialog(Context context, int themeResId, DigitalCheckFuture data, ErrorHandlingManager errorHandler, InvocationApi api) {
        super(context, themeResId);
        mContext = context;
        mDigitalChecksData = data;
        mErrorHandler = errorHandler;
        mApi = api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.digital_checks_list_dialog_layout);
        mImgClose = (ImageButton) findViewById(R.id.imgClose);
        mImgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mLoading = (LinearLayout) findViewById(R.id.loading);
        mContentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        // The context is cast to Activity, so this dialog must be constructed with an Activity
        // context.
        mLoadingView = new LoadingView((Activity) mContext, mLoading, mContentLayout, R.layout.loading_big, R.id.loadingBigImg);

        mCheckList = (ListView) findViewById(R.id.checkList);
        final RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) linearLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter reads the request list from the data object directly, and the loading view
        // built above is shared with it.
        mAdapter = new DigitalChecksListAdapter(mContext, R.layout.digital_checks_list_row, mDigitalChecksData.getChequeRequestsData(), mLoadingView, this, mErrorHandler, mApi);
        // List dividers are removed because each row draws its own separator and the adapter hides
        // it on the last row.
        mCheckList.setDivider(null);
        mCheckList.setDividerHeight(0);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        mCheckList.addFooterView(getLayoutInflater().inflate(R.layout.digital_checks_list_footer, null));
        mCheckList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
