/*
 * Shows a read-only summary of a grouped-transfer result as one wizard step. onCreateViewInit
 * inflates the layout and caches each widget in a field, and initFieldsData later copies the
 * result's values into those widgets and fills the beneficiary list. initFieldsData reads fields
 * that are assigned only in onCreateViewInit, so it must run after the view has been created. A
 * "more info" label toggles a collapsible container, and each data load resets that container to
 * hidden. The comments list and the commission section are handed to inherited helpers together
 * with the cached scroller and layouts.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.step;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.groupTransfer.adapter.GroupTransfersStep3Adapter;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;

public class GroupTransfersStep3 extends AbstractWizardStep {
    
    /**
     * Replaced with a new adapter on each initFieldsData call.
     */
    private GroupTransfersStep3Adapter mAdapter;
    private RecyclerView mList;
    private ScrollView mScroller;
    
    private FontableTextView mAccount,
                             mItra,
                             mBalance,
                             mMizgeret,
                             mTotalNumRecords,
                             mTotalGroupedTransfers,
                             mNumRecordsRTGS,
                             mTotalGroupedTransfersRTGS,
                             mNumRecords,
                             mTotalSchum,
                             mMoreInfo;
    
    private View mCollapsingContainer,
                 mCommissionLayout,
                 mFyi;
    
    public GroupTransfersStep3()
    {
    }
    
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false, so the view is returned unattached and the container only
        // supplies layout parameters.
        final View currentView = inflater.inflate(R.layout.group_transfers_step3, container, false);
        
        mList                         = (RecyclerView) currentView.findViewById(R.id.gtStep3RecyclerView);
        mAccount                      = (FontableTextView) currentView.findViewById(R.id.gtStep3Account);
        mItra                         = (FontableTextView) currentView.findViewById(R.id.gtStep3Itra);
        mBalance                      = (FontableTextView) currentView.findViewById(R.id.gtStep3Balance);
        mMizgeret                     = (FontableTextView) currentView.findViewById(R.id.gtStep3Mizgeret);
        mTotalNumRecords              = (FontableTextView) currentView.findViewById(R.id.gtStep3TotalNumRecords);
        mTotalGroupedTransfers        = (FontableTextView) currentView.findViewById(R.id.gtStep3TotalGroupedTransfers);
        mNumRecordsRTGS               = (FontableTextView) currentView.findViewById(R.id.gtStep3RecordsRTGS);
        mTotalGroupedTransfersRTGS    = (FontableTextView) currentView.findViewById(R.id.gtStep3TotalGroupedTransfersRTGS);
        mNumRecords                   = (FontableTextView) currentView.findViewById(R.id.gtStep3NumRecords);
        mTotalSchum                   = (FontableTextView) currentView.findViewById(R.id.gtStep3TotalSchum);
        mMoreInfo                     = (FontableTextView) currentView.findViewById(R.id.gtStep3ShowMoreInfo);
        mCollapsingContainer          = currentView.findViewById(R.id.gtStep3CollapsingContainer);
        mFyi                          = currentView.findViewById(R.id.fyiLayout);
        mScroller                     = (ScrollView) currentView.findViewById(R.id.scroller);
        mCommissionLayout             = currentView.findViewById(R.id.commissions);
        
        
        mMoreInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toggle is driven by the container's current visibility: if it is visible, it
                // is hidden and the label offers to show info; otherwise it is shown and the label
                // offers to hide it. Only VISIBLE counts, so INVISIBLE is treated like GONE.
                boolean isCollapsed = mCollapsingContainer.getVisibility() == View.VISIBLE;
                
                int buttonText = isCollapsed ? R.string.group_transfers_title_show_info : R.string.group_transfers_title_hide_info;
                int visibility = isCollapsed ? View.GONE : View.VISIBLE;
                
                mMoreInfo.setText(buttonText);
                mCollapsingContainer.setVisibility(visibility);
            }
        });
        
        return currentView;
    }
    
    
    public void initFieldsData(final GroupedTransfersRTGSResult data)
    {
    
        // The account comes from the session's selected account, not from the result data.
        mAccount.setText(getUserSessionData().getSelectedAccountNumber());
        mItra.setText(data.getItra());
        mBalance.setText(data.getBalance());
        mMizgeret.setText(data.getMizgeret());
        mTotalNumRecords.setText(data.getTotalNumRecords());
        mTotalGroupedTransfers.setText(data.getFormattedTotalGroupedTransfers());
        mNumRecordsRTGS.setText(data.getNumRecordsRTGS());
        mTotalGroupedTransfersRTGS.setText(data.getFormattedTotalGroupedTransfersRTGS());
        mNumRecords.setText(data.getNumRecords());
        mTotalSchum.setText(data.getFormattedSchumTotal());
    
        //default view
        mMoreInfo.setText(R.string.group_transfers_title_show_info);
        // This reset runs on every load, so a container the user expanded earlier collapses again
        // when new data arrives.
        mCollapsingContainer.setVisibility(View.GONE);
        
        
        // The host activity must be a BranotecActivity, or this cast throws ClassCastException.
        mAdapter = new GroupTransfersStep3Adapter(getContext(), data.getMutavimList(), ((BranotecActivity)getActivity()).getErrorManager());
        // A vertical, non-reversed linear layout lists the beneficiaries from getMutavimList one
        // per row.
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a full relayout on such changes.
        mList.setHasFixedSize(true);
        mList.setAdapter(mAdapter);
    
        // The scroller is passed to the inherited helper along with the comments list and the FYI
        // layout.
        initFyi(mFyi, data.getCommentsList(), mScroller);
        // Requests a new measure and layout pass after the FYI content has been filled in.
        mFyi.requestLayout();
    
        // The commission amount, details and comments are read from the same result object as the
        // totals above.
        initBusinessCommission(mCommissionLayout, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(), data.getAmalaComments(), false, null);
        // Requests a new layout pass after the commission section's content has changed.
        mCommissionLayout.requestLayout();

    }
    
}
