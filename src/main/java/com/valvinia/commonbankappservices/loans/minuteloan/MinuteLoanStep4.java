/*
 * Final loan wizard step, which shows the completed loan from an InstantCreditEnding together with
 * the completion date. onCreateViewInit inflates the layout and caches the views, and
 * initFieldsData later fills them. The billing account comes from the session's selected account,
 * and the completion date is passed through the inherited flipTimeAndDate. FYI, payment and
 * interest panels appear only when their source text is non-empty. The payment panel toggles open
 * and closed through isPaymentLayoutOpen. onFinishStep always returns false.
 */
package com.valvinia.commonbankappservices.loans.minuteloan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.InstantCreditEnding;

public class MinuteLoanStep4 extends AbstractWizardStep{

	private AutoResizeTextView mLoanAmount;			// סכום ההלוואה
	private FontableTextView mMonthsOfReturn;		// מספר חודשים
	private AutoResizeTextView mEstimateMonthlyRepayment; //החזר חודשי משוער
	private FontableTextView mBeginingValueDateCalc; // תאריך ערך לחישוב 
	private FontableTextView mFirsReturnDate; // תאריך תשלום ראשון
	private FontableTextView mLastReturnDate; // תאריך תשלום אחרון

	private FontableTextView mBillingAccount; // חשבון לחיוב


		//	Fyi
		private View ml4_fyiLayout;

		//Interest
		private View ml4_intrestLayout;


		// Payment
		private View ml4_paymentLayout;
		/**
		 * Inner box of the payment panel. It is assigned by initPayment and only then used by its
		 * click listener.
		 */
		private RelativeLayout payment_expandingInsideBox;
		/**
		 * Open state of the payment box. The click handler reads it to choose between collapsing
		 * and expanding, so it must match the box's visibility.
		 */
		private boolean isPaymentLayoutOpen = false;

		// date
		private FontableTextView ml4_txtDate;

		/**
		 * May be null if the layout has no such id. Every use in this class checks for that before
		 * scrolling.
		 */
		private ScrollView ml4ScrollView;

		@Override
		public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
			// Inflated without attaching, and the wizard adds the returned view itself.
			View view = inflater.inflate(R.layout.minute_loan_wizard_step_4, container, false);
			mLoanAmount = (AutoResizeTextView)view.findViewById(R.id.txtAmountLoan);
			mMonthsOfReturn = (FontableTextView) view.findViewById(R.id.txtMonthNum);
			mEstimateMonthlyRepayment = (AutoResizeTextView) view.findViewById(R.id.txtMonthReturn);
			mBeginingValueDateCalc = (FontableTextView) view.findViewById(R.id.txtDayValueForCalc);
			mFirsReturnDate = (FontableTextView) view.findViewById(R.id.txtFirstReturnDate);
			mLastReturnDate = (FontableTextView) view.findViewById(R.id.txtLoanEndDate);
			// Unlike the confirm step, the account text view here uses the ml4_txtAccountNumber
			// id.
			mBillingAccount = (FontableTextView) view.findViewById(R.id.ml4_txtAccountNumber);
			ml4_fyiLayout = view.findViewById(R.id.ml4_fyiLayout);
			ml4_intrestLayout = view.findViewById(R.id.ml4_intrestLayout);
			ml4_paymentLayout = view.findViewById(R.id.ml4_paymentLayoutRl);
			ml4ScrollView = (ScrollView)view.findViewById(R.id.ml4ScrollView);

			ml4_txtDate = (FontableTextView) view.findViewById(R.id.ml4_txtDate);
			
			return view;
		}

		@Override
		public void onReenterStep() {
	
		}

		@Override
		public boolean onFinishStep() {
			return false;
		}
		
		
		public void initFieldsData(InstantCreditEnding screenData)
		{
			// Values are written as received from screenData, without formatting.
			mLoanAmount.setText(screenData.getAmount());
			mMonthsOfReturn.setText(screenData.getPeriod());
			mEstimateMonthlyRepayment.setText(screenData.getRefundAmount());
			mBeginingValueDateCalc.setText(screenData.getDateErech());
			mFirsReturnDate.setText(screenData.getTxtFromDate());
			mLastReturnDate.setText(screenData.getEndDate());
			// Read from the session at fill time, not from the ending entity.
			mBillingAccount.setText(getUserSessionData().getSelectedAccountNumber());
			
			// The inherited flipTimeAndDate rearranges the completion timestamp string before it
			// is shown.
			ml4_txtDate.setText(flipTimeAndDate(screenData.getActionCompletedDate()));

			//------------FYI Layout-----------------
			String fyiText = "";
			// Null and empty comments both skip the FYI panel.
			if(!TextUtils.isEmpty(screenData.getComments()))
			{
				fyiText = screenData.getComments();

				initFyi(ml4_fyiLayout,fyiText, ml4ScrollView);
			}
			
			//------------PAYMENT Layout-----------------
			if(!TextUtils.isEmpty(screenData.getSettlementText()))
			{
				// Only non-empty settlement text shows the payment panel. Otherwise the layout
				// default visibility remains.
				initPayment(screenData.getSettlementText());
			}

			// ----make FYI Biggger than Payment -----
			changeFyiBiggerLayout();
			
			//------------INTEREST Layout--------------------
			if(!TextUtils.isEmpty(screenData.getVariableInterest()))
			{
				// The check is only on variable interest. Adjusted interest and interest text go
				// to the helper unchecked. This call comes after changeFyiBiggerLayout, which runs
				// whatever panels were shown.
				initInterest(ml4_intrestLayout, screenData.getVariableInterest(),screenData.getAdjustedInterest(),screenData.getInterestText(), ml4ScrollView);
			}


		}
		
		/**
		 * Reveals the payment panel collapsed, puts msg inside, and binds a tap toggle. Calling it
		 * again resets it to collapsed.
		 */
		private void initPayment(String msg)
		{
			//init the payment layout (view already inflated)
			payment_expandingInsideBox = (RelativeLayout) ml4_paymentLayout.findViewById(R.id.payment_expandingInsideBox);
			FontableTextView payment_txtPaymnetContent = (FontableTextView)ml4_paymentLayout.findViewById(R.id.payment_txtPaymnetContent);

			//show layout
			ml4_paymentLayout.setVisibility(View.VISIBLE);

			//set isPaymentLayoutOpen as false, and the text inside the layout
			isPaymentLayoutOpen = false;
			// The flag and visibility are both reset to closed, so the first tap expands the box.
			payment_expandingInsideBox.setVisibility(View.GONE);
			payment_txtPaymnetContent.setText(msg);

			//set open / close payment layout
			ml4_paymentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap flips both the box visibility and the flag, keeping them in
					// agreement.
					if(isPaymentLayoutOpen)
					{				
						payment_expandingInsideBox.setVisibility(View.GONE);
						isPaymentLayoutOpen = false;
						
					}
					else
					{
						payment_expandingInsideBox.setVisibility(View.VISIBLE);
						// Without a scroll view the box still expands, but nothing scrolls.
						if (ml4ScrollView != null) {
							// Posting defers the scroll until the click handler has finished and
							// the box is visible. It then aligns the payment panel's top with the
							// scroll area's top.
							ml4ScrollView.post(new Runnable() {
								public void run() {
									ml4ScrollView.scrollTo(0, ml4_paymentLayout.getTop());
								}
							});
						}
						isPaymentLayoutOpen = true;
					}

				}
			});
		}

}
