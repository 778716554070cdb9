/*
 * Displays the result screen of a wizard step for signing a credit deal. onCreateViewInit inflates
 * the layout and keeps references to its text views. initData then copies the fields of an
 * IskaAshraiDetailsSummary into those views. initData relies on the view having been created
 * first: if it has not, every view field is still null and each block is skipped. onFinishStep
 * always lets the wizard move on.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.signdeal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;

public class CreditDealSignStep2 extends AbstractWizardStep {


	private FontableTextView mActionDescText;
	private FontableTextView mAccountDesc;
	private FontableTextView mDateDesc;
	private FontableTextView mSumUpDesc;
	private FontableTextView mSumUpDetails;
	private FontableTextView mSucces;
	private MultiScrollView mScrollView;
	private View mFyiSignCreditDeal;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false because the wizard framework attaches the returned view
		// itself.
		View v = inflater.inflate(R.layout.credit_deal_sign_cancel_step2_layout, container, false);

		mActionDescText = (FontableTextView) v.findViewById(R.id.credit_cancel_action);
		mAccountDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_from_account_desc);
		mDateDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_date_desc);
		mSumUpDesc = (FontableTextView) v.findViewById(R.id.credit_cancel_sum_up);
		mSumUpDetails = (FontableTextView) v.findViewById(R.id.credit_cancel_sum_up_details);
		mSucces = (FontableTextView) v.findViewById(R.id.success_finish_text);
		mFyiSignCreditDeal = v.findViewById(R.id.credit_deal_agreement_fyi);
		mScrollView = (MultiScrollView) v.findViewById(R.id.scroll_view);

		return v;
	}


	@Override
	public boolean onFinishStep() {
		// Runs the base class's finish handling but ignores its result, so this step never blocks
		// finishing.
		super.onFinishStep();
		return true;
	}

	
	

	/**
	 * The data must not be null, since every getter is called without a check. Each view is
	 * null-checked so that a call made before onCreateViewInit does nothing.
	 */
	public void initData(IskaAshraiDetailsSummary data) {

		// The header text is replaced only when the server sent one; otherwise the text from the
		// layout stays in place.
		if (mSucces != null && !TextUtils.isEmpty(data.getHeaderText())) {
			mSucces.setText(data.getHeaderText());
		}

		if (mActionDescText != null) {
			if (!TextUtils.isEmpty(data.getShemPeula())) {
				mActionDescText.setText(data.getShemPeula());
				
			} else {
				// An empty or null value clears the field rather than leaving text from an earlier
				// call visible.
				mActionDescText.setText("");
			}
		}

		if (mAccountDesc != null) {
			if (!TextUtils.isEmpty(data.getAccPeula())) {
				mAccountDesc.setText(data.getAccPeula());
			} else {
				mAccountDesc.setText("");
			}
		}

		if (mDateDesc != null) {
			if (!TextUtils.isEmpty(data.getDatePeula())) {
				mDateDesc.setText(data.getDatePeula());
			} else {
				mDateDesc.setText("");
			}
		}
		
		
		if (mSumUpDesc != null) {
			if (!TextUtils.isEmpty(data.getTamtzitBakashaText())) {
				mSumUpDesc.setText(data.getTamtzitBakashaText());
			} else {
				mSumUpDesc.setText("");
			}
		}
		
		
		if (mSumUpDetails != null) {
			if (!TextUtils.isEmpty(data.getTamtzitBakashaDetails())) {
				mSumUpDetails.setText(data.getTamtzitBakashaDetails());
			} else {
				mSumUpDetails.setText("");
			}
		}
		
		// The FYI section is set up only when there is text for it. The scroll view is passed
		// along with that text to the base class helper.
		if(mFyiSignCreditDeal != null && data.getFyi() != null && !TextUtils.isEmpty(data.getFyi())){
			initFyi(mFyiSignCreditDeal,data.getFyi(),mScrollView);
		}

	}

	

}
