/*
 * Third loan wizard step, which shows the loan terms for confirmation. onCreateViewInit inflates
 * the layout and caches its views, so it must run before initFieldsData, which writes into those
 * views. initFieldsData fills the text fields from an InstantCreditConfirm and from the session's
 * selected account. It then turns on up to three optional panels, each only when its source text
 * is non-empty: FYI, payment and interest. The payment panel is a collapsible box whose open state
 * lives in isPaymentLayoutOpen. onFinishStep always returns true and onReenterStep does nothing.
 */
package com.valvinia.commonbankappservices.loans.minuteloan;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.InstantCreditConfirm;

public class MinuteLoanStep3 extends AbstractWizardStep{

	private AutoResizeTextView mLoanAmount;			// סכום ההלוואה
	private FontableTextView mMonthsOfReturn;		// מספר חודשים
	private FontableTextView mEstimateMonthlyRepayment; //החזר חודשי משוער
	private FontableTextView mBeginingValueDateCalc; // תאריך ערך לחישוב 
	private FontableTextView mFirsReturnDate; // תאריך תשלום ראשון
	private FontableTextView mLastReturnDate; // תאריך תשלום אחרון

	private AutoResizeTextView mCurrentBalance; // יתרה נוכחית

	private FontableTextView mBillingAccount; // חשבון לחיוב

	//layouts

		//	Fyi
		private View ml3_fyiLayout;

		//Interest
		private View ml3_intrestLayout;


		// Payment
		private View ml3_paymentLayout;
		/**
		 * Inner box of the payment panel. It is null until initPayment runs, and the click
		 * listener toggles it.
		 */
		private RelativeLayout payment_expandingInsideBox;
		/**
		 * Tracks whether the payment box is expanded. It must stay in step with the box's
		 * visibility, because the click handler reads it to decide which way to toggle.
		 */
		private boolean isPaymentLayoutOpen = false;

		/**
		 * Passed to the inherited FYI and interest helpers, and scrolled when the payment box
		 * opens. findViewById returns null if the layout has no such id, so users check it for
		 * null.
		 */
		private ScrollView ml3ScrollView;

		private boolean isFirstTime;


		@Override
		public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
			// attachToRoot is false, so the wizard container decides where the returned view is
			// placed.
			View view = inflater.inflate(R.layout.minute_loan_wizard_step_3, container, false);
			mLoanAmount = (AutoResizeTextView)view.findViewById(R.id.txtAmountLoan);
			mMonthsOfReturn = (FontableTextView) view.findViewById(R.id.txtMonthNum);
			mEstimateMonthlyRepayment = (FontableTextView) view.findViewById(R.id.txtMonthReturn);
			mBeginingValueDateCalc = (FontableTextView) view.findViewById(R.id.txtDayValueForCalc);
			mFirsReturnDate = (FontableTextView) view.findViewById(R.id.txtFirstReturnDate);
			mLastReturnDate = (FontableTextView) view.findViewById(R.id.txtLoanEndDate);
			mBillingAccount = (FontableTextView) view.findViewById(R.id.txtLoanBillingAccount);
			mCurrentBalance = (AutoResizeTextView) view.findViewById(R.id.txtloanCurrentBalance);
			ml3_fyiLayout = view.findViewById(R.id.ml3_fyiLayout);
			ml3_intrestLayout = view.findViewById(R.id.ml3_intrestLayout);
			ml3_paymentLayout = view.findViewById(R.id.ml3_paymentLayoutRl);
  		    ml3ScrollView = (ScrollView)view.findViewById(R.id.ml3ScrollView);
  
  		    isFirstTime = true;
  		    
  		    //Accessibility
  		    view.findViewById(R.id.ml4_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
			// The accessibility text comes from the session's static data, which must already be
			// loaded by the time this step is created.
			return view;
		}

		@Override
		public void onReenterStep() {
	
		}

		@Override
		public boolean onFinishStep() {
			return true;
		}
		
		
		public void initFieldsData(InstantCreditConfirm screenData)
		{
			// Amount, period, refund, dates and balance are shown exactly as the server sends
			// them, with no formatting here.
			mLoanAmount.setText(screenData.getAmount());
			mMonthsOfReturn.setText(screenData.getPeriod());
			mEstimateMonthlyRepayment.setText(screenData.getRefundAmount());
			mBeginingValueDateCalc.setText(screenData.getDateErech());
			mFirsReturnDate.setText(screenData.getTxtFromDate());
			mLastReturnDate.setText(screenData.getEndDate());
			
			// The billing account is taken from the current session, not from screenData, so it
			// reflects whichever account is selected when this runs.
			mBillingAccount.setText(getUserSessionData().getSelectedAccountNumber());
			mCurrentBalance.setText(screenData.getBalance());
			
			//------------FYI Layout-----------------
			String fyiText = "";
			// TextUtils.isEmpty is true for both null and "", so the FYI panel is set up only when
			// there is real comment text.
			if(!TextUtils.isEmpty(screenData.getComments()))
			{
				fyiText = screenData.getComments();
				// The scroll view is passed so the inherited helper can work with the scrolling
				// area.
				initFyi(ml3_fyiLayout,fyiText, ml3ScrollView);
			}
			
			//------------PAYMENT Layout-----------------
			if(!TextUtils.isEmpty(screenData.getSettlementText()))
			{
				// The payment panel stays in its layout default state unless settlement text is
				// present. When it is, initPayment shows it collapsed.
				initPayment(screenData.getSettlementText());
			}	

			//-----make FYI Biggger than Payment-----------
			changeFyiBiggerLayout();
			//------------INTEREST Layout--------------------
			if(!TextUtils.isEmpty(screenData.getVariableInterest()))
			{
				// Only the variable interest value is checked. The adjusted interest and interest
				// text are passed on unchecked and may be null or empty. This runs after
				// changeFyiBiggerLayout, so the resize is applied before the interest panel is set
				// up.
				initInterest(ml3_intrestLayout, screenData.getVariableInterest(),screenData.getAdjustedInterest(), screenData.getInterestText(), ml3ScrollView);
			}


		}
		
		/**
		 * Shows the payment panel collapsed with msg as its content and installs a tap-to-toggle
		 * listener. A second call replaces the listener and collapses the box again.
		 */
		private void initPayment(String msg)
		{
			//init the payment layout (view already inflated)
			payment_expandingInsideBox = (RelativeLayout) ml3_paymentLayout.findViewById(R.id.payment_expandingInsideBox);
			FontableTextView payment_txtPaymnetContent = (FontableTextView)ml3_paymentLayout.findViewById(R.id.payment_txtPaymnetContent);

			//show layout
			ml3_paymentLayout.setVisibility(View.VISIBLE);

			//set isPaymentLayoutOpen as false, and the text inside the layout
			isPaymentLayoutOpen = false;
			// The flag and visibility are reset together, so the first tap always expands the box.
			payment_expandingInsideBox.setVisibility(View.GONE);
			payment_txtPaymnetContent.setText(msg);

			//set open / close payment layout
			ml3_paymentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap while open collapses the box and clears the flag. A tap while closed
					// expands it and records the open state.
					if(isPaymentLayoutOpen)
					{				
						payment_expandingInsideBox.setVisibility(View.GONE);
						isPaymentLayoutOpen = false;
						
					}
					else
					{
						payment_expandingInsideBox.setVisibility(View.VISIBLE);
						// The null check keeps the expand working in a layout without the scroll
						// view. In that case nothing scrolls.
						if (ml3ScrollView != null) {
							// The scroll is posted instead of run inline, so it happens after the
							// click handler returns and the box has been made visible. It brings
							// the payment panel's top edge to the top of the scroll area.
							ml3ScrollView.post(new Runnable() {
								public void run() {
									ml3ScrollView.scrollTo(0, ml3_paymentLayout.getTop());
								}
							});
						}
						isPaymentLayoutOpen = true;
					}

				}
			});
		}


	
}
