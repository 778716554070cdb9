/*
 * Shows the confirmation of a submitted grouped transfer as a wizard step. onCreateViewInit
 * inflates the layout and caches the widgets, and initFieldsData, which reads those fields and so
 * must run afterwards, writes the result's values into them. onAttach captures the host context as
 * a GroupTransfersStep4Listener, and clicks on the confirmation-info label are forwarded to it. A
 * button opens a dialog that lists the result's beneficiaries. The confirmation label is shown
 * only for one sign-indicator value.
 */
package com.valvinia.mobile.commonwizards.business.groupTransfer.step;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.business.groupTransfer.layover.GroupTransfersBeneficiersListDialog;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;

public class GroupTransfersStep4 extends AbstractWizardStep {
    
    private GroupTransfersStep4Listener mListener;
    
    private ScrollView mScroller;
    
    private GroupTransfersBeneficiersListDialog mDialogBeneficiers;
    
    private FontableTextView mAccount,
                             mGotIn,
                             mTransactionSerial,
                             mTargetDate,
                             mTotalAmount,
                             mTotalBeneficiars,
                             mSnifTransferInfo;
    
    private FontableButton mBeneficiarsInfo;
    
    private View mCommissionsLayout,
                 mFyiLayout;
    
    public GroupTransfersStep4()
    {
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host context does not implement the listener, the exception is swallowed and
            // mListener stays null; the click handler checks for null before using it.
            mListener = (GroupTransfersStep4Listener) context;
        } catch (ClassCastException e) {
        }
    }
    
    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
    {
        final View currentView = inflater.inflate(R.layout.group_transfers_step4, container, false);
        
        mScroller = (ScrollView) currentView.findViewById(R.id.scroller);
        
        mAccount = (FontableTextView) currentView.findViewById(R.id.gtStep4Account);
        mGotIn = (FontableTextView) currentView.findViewById(R.id.gtStep4GotIn);
        mTransactionSerial = (FontableTextView) currentView.findViewById(R.id.gtStep4TransactionSerial);
        mTargetDate = (FontableTextView) currentView.findViewById(R.id.gtStep4TargetDate);
        mTotalAmount = (FontableTextView) currentView.findViewById(R.id.gtStep4TotalAmount);
        mTotalBeneficiars = (FontableTextView) currentView.findViewById(R.id.gtStep4TotalBeneficiars);
        mBeneficiarsInfo = (FontableButton) currentView.findViewById(R.id.gtStep4BeneficiarsInfo);
        mSnifTransferInfo = (FontableTextView) currentView.findViewById(R.id.gtStep4ConfirmationInfo);
        
        mFyiLayout = currentView.findViewById(R.id.fyiLayout);
        
        mCommissionsLayout = currentView.findViewById(R.id.commissions);
        
    
        mSnifTransferInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    // Both arguments are fixed to false, so every click sends the same request.
                    mListener.onMoreInfoRequest(false, false);
                }
            }
        });
    
        return currentView;
    }
    
    public void initFieldsData(final GroupedTransfersRTGSResult data)
    {
        mAccount.setText(getUserSessionData().getSelectedAccountNumber());
        // The format resource receives the time first and the date second; the context is taken
        // from an already inflated view.
        mGotIn.setText(mAccount.getContext().getString(R.string.group_transfers_step4_date_time_format, data.getTime(), data.getDate()));
        mTransactionSerial.setText(data.getNumIska());
        mTargetDate.setText(data.getIskaDetails());
        mTotalAmount.setText(data.getFormattedSchumTotal());
        mTotalBeneficiars.setText(data.getTotalNumRecords());
        
        // The listener is set here, not in onCreateViewInit, because it captures data, whose
        // beneficiary list feeds the dialog.
        mBeneficiarsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first click only; later clicks show the same dialog
                // instance again.
                if (mDialogBeneficiers == null)
                {
                    mDialogBeneficiers = new GroupTransfersBeneficiersListDialog(getActivity(), data.getMutavimList());
                }
                mDialogBeneficiers.show();
            }
        });
    
        initBusinessCommission(mCommissionsLayout, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(), data.getAmalaComments(), false, null);
    
        initFyi(mFyiLayout, data.getCommentsList(), mScroller);
    
        // Calling equals on the literal means a null indicator hides the label instead of
        // throwing; only the exact string "4" shows it.
        if ("4".equals(data.getSignInd()))
        {
            mSnifTransferInfo.setVisibility(View.VISIBLE);
        } else {
            mSnifTransferInfo.setVisibility(View.GONE);
        }
    
        
    }
    
    /**
     * Implemented by the host context, which onAttach captures.
     */
    public interface GroupTransfersStep4Listener {
        void onMoreInfoRequest(boolean isTranslated, boolean isOutgoingDeposit);
    }
}
