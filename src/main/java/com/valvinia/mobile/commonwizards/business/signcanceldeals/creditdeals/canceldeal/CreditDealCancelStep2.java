/*
 * Shows the credit deal cancellation summary as the wizard's last step, in five text fields:
 * action, account, date and a two-part summary. The activity calls initData with the server's
 * summary before moving to this step, and onFinishStep always reports that the step can finish.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.canceldeal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;

public class CreditDealCancelStep2 extends AbstractWizardStep {
	
	
	/**
	 * Looked up in onCreateViewInit; all five stay null until then.
	 */
	private FontableTextView mActionDescText;
	private FontableTextView mAccountDesc;
	private FontableTextView mDateDesc;
	private FontableTextView mSumUpDesc;
	private FontableTextView mSumUpDetails;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.credit_deal_sign_cancel_step2_layout, container, false);
		
        mActionDescText = (FontableTextView) v.findViewById(R.id.credit_cancel_action);
        mAccountDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_from_account_desc);
        mDateDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_date_desc);
        mSumUpDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_sum_up);
        mSumUpDetails = (FontableTextView) v.findViewById(R.id.credit_cancel_sum_up_details);
        
        return v;
	}
	
	@Override
	public boolean onFinishStep() {
		// Returns true with no checks, so this step never holds back Finish.
		super.onFinishStep();
		return true;
	}
	
    public void initData(IskaAshraiDetailsSummary data) {
        // Each field is guarded against a view not yet inflated, so a call made before
        // onCreateViewInit sets nothing. TextUtils.isEmpty is true for null as well as "", so a
        // missing value clears the field instead of leaving old text.
        if(mActionDescText != null) {
            if(!TextUtils.isEmpty(data.getShemPeula())) {
                mActionDescText.setText(data.getShemPeula());
            } else {
                mActionDescText.setText("");
            }
        }
        
        if(mAccountDesc != null) {
            if(!TextUtils.isEmpty(data.getAccPeula())) {
                mAccountDesc.setText(data.getAccPeula());
            } else {
                mAccountDesc.setText("");
            }
        }
       
        if(mDateDesc != null) {
            if(!TextUtils.isEmpty(data.getDatePeula())) {
                mDateDesc.setText(data.getDatePeula());
            } else {
                mDateDesc.setText("");
            }
        }
       
        if(mSumUpDesc != null) {
            if(!TextUtils.isEmpty(data.getTamtzitBakashaText())) {
                mSumUpDesc.setText(data.getTamtzitBakashaText());
            } else {
                mSumUpDesc.setText("");
            }
        }
        
        if(mSumUpDetails != null) {
            if(!TextUtils.isEmpty(data.getTamtzitBakashaDetails())) {
                mSumUpDetails.setText(data.getTamtzitBakashaDetails());
            } else {
                mSumUpDetails.setText("");
            }
        }
    }
}
