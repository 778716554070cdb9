/*
 * Collects the loan request on the second wizard page: an amount typed by the user, a number of
 * months chosen in a NumberPickerDialog, and a first return date. initFieldsData stores the limits
 * from InstantCreditStart and fills the views. The activity later reads the entries and limits
 * through the getters to validate them and build the confirmation request. The month picker parses
 * the stored month limits, so initFieldsData must run before the months row is tapped.
 */
package com.valvinia.commonbankappservices.loans.minuteloan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.custom.NumberPickerDialog;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.InstantCreditStart;

public class MinuteLoanStep2 extends AbstractWizardStep implements DialogInterface.OnDismissListener {

	protected final String TAG = getClass().getSimpleName();

	private AutoResizeTextView mCredit;
	private AutoResizeTextView mCurrentBalance;
	private FontableTextView mBillingAccount;
	private FontableTextView mMonthsOfReturn;
	private RelativeLayout mMonthsOfReturnLayout;
	private AutoResizeEditText mLoanAmount;
	private FontableTextView mFirstReturnDate;
	private ScrollView ml2ScrollView;
	/**
	 * Month and date limits are kept as strings, exactly as InstantCreditStart returns them.
	 */
	private String mMinimumNoMonth;
	private String mMaximumNoMonth;
	private String mMinRefundDate;
	private String mMaxRefundDate;
	private String mRefundFromDate;
	private boolean isFirstTime;
	/**
	 * The last month count picked; it stays null until the picker is first dismissed.
	 */
	private String strMonthsOfReturn = null;
	private FontableTextView ll_txtDate;
	private View ll_includeDate;
	private View ll_includeAmount;
	private String creditAmountMax;
	private String creditAmountMin;

    // Error fyi
    private View ml2_fyiLayout;
    // interest info
    private View ml2_intrestLayout;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.minute_loan_wizard_step_2, container, false);

		ml2ScrollView = (ScrollView) v.findViewById(R.id.ml2ScrollView);
		mCredit = (AutoResizeTextView) v.findViewById(R.id.txtFrameAmount);
		mBillingAccount = (FontableTextView) v.findViewById(R.id.txtLoanBillingAccount);
		mCurrentBalance = (AutoResizeTextView) v.findViewById(R.id.txtloanCurrentBalance);
		mMonthsOfReturn = (FontableTextView) v.findViewById(R.id.txtloanMonthsOfReturn);

        // layout for error fyi and inetrust
        ml2_fyiLayout = v.findViewById(R.id.ml2_fyiLayout);
        ml2_intrestLayout = v.findViewById(R.id.ml2_intrestLayout);

		mMonthsOfReturnLayout = (RelativeLayout) v.findViewById(R.id.rlloanMonthsOfReturn);
		ll_includeAmount = v.findViewById(R.id.ll_includeAmount);
		// The amount field is set for numeric input.
		mLoanAmount = setCustemEditText(ll_includeAmount, getResources().getString(R.string.loan_amount), InputType.TYPE_CLASS_NUMBER, 13);
		ll_includeDate = v.findViewById(R.id.ll_includeDate);
		ll_txtDate = (FontableTextView) ll_includeDate.findViewById(R.id.CETDL_txtDate);
		ll_txtDate.setText((getResources().getString(R.string.loan_first_return_date)));
		isFirstTime = true;

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			super.onViewCreated(view, savedInstanceState);

			mMonthsOfReturnLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Integer.parseInt throws NumberFormatException when a limit is null or not a
					// plain integer, which is the case until initFieldsData has stored it. The
					// last picked value is passed back to the picker.
					NumberPickerDialog pd = new NumberPickerDialog(v.getContext(), Integer.parseInt(mMinimumNoMonth), Integer.parseInt(mMaximumNoMonth), strMonthsOfReturn);

					pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(final DialogInterface dialog) {
							// The pick is kept for the next opening and written to the months
							// view, whose text is what getMonthsOfReturn returns.
							strMonthsOfReturn = ((NumberPickerDialog) dialog).getNumberPicked();
							mMonthsOfReturn.setText(strMonthsOfReturn);
						}
					});
					
					// Touches outside the picker do not close it.
					pd.setCanceledOnTouchOutside(false);
					pd.show();

				}
			});
		} catch (OutOfMemoryError er) {
			LogUtils.e(TAG, "OutOfMemoryError", er);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
		}

	}

	@Override
	public void onReenterStep() {

	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	/**
	 * Hides the soft keyboard when the IME reports done. Returning false leaves the event to the
	 * default handling as well.
	 */
	class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return false;
		}
	}

	/**
	 * Controls the initialization of the data on the views
	 */

	public void initFieldsData(InstantCreditStart data) {

		// Uses the views created in onCreateViewInit directly. The limits are stored first because
		// the month picker and the activity's validation read them later.
		mMinimumNoMonth = data.getMinimumNoMonth();
		mMaximumNoMonth = data.getMaximumNoMonth();
		mMinRefundDate = data.getMinimumRefundDate();
		mMaxRefundDate = data.getMaximumRefundDate();
		mRefundFromDate = data.getTxtFromDate();
		creditAmountMax = data.getCreditAmountMax();
		creditAmountMin = data.getCreditAmountMin();


		// The date view is created with the minimum refund date. It is then placed left of the
		// date label and against the parent's left edge, with a 4.0 margin converted to pixels.
		mFirstReturnDate = setCustemEditTextDate(ll_includeDate, mMinRefundDate);
		RelativeLayout.LayoutParams paramsDateLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsDateLayout.addRule(RelativeLayout.LEFT_OF, ll_txtDate.getId());
		paramsDateLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsDateLayout.leftMargin = ResolutionUtils.getPixels(4.0, getResources());

		// The date view gets its own params object, aligned to the date label's baseline.
		paramsDateLayout.addRule(RelativeLayout.ALIGN_BASELINE, ll_txtDate.getId());
		mFirstReturnDate.setLayoutParams(paramsDateLayout);

		mCredit.setText(data.getCreditAmountMaxWithCurrency());
		mBillingAccount.setText(getUserSessionData().getSelectedAccountNumber());
		mCurrentBalance.setText(data.getBalance());
		mLoanAmount.setText(data.getAmount());
		// This replaces the text set when the date view was created, so the view shows the
		// from-date rather than the minimum refund date.
		mFirstReturnDate.setText(data.getTxtFromDate());
		mLoanAmount.setOnEditorActionListener(new DoneOnEditorActionListener());

        // Init error FYI layout
        if(!TextUtils.isEmpty(data.getComments()))
        initFyi(ml2_fyiLayout, data.getComments(), ml2ScrollView);

		// Runs whether or not an FYI message was set up above.
		changeFyiBiggerLayout();

        // Init info intrest layout
        if(!TextUtils.isEmpty(data.getVariableInterest()))
            initInterest(ml2_intrestLayout, data.getVariableInterest(), data.getAdjustedInterest(), data.getInterestText(), ml2ScrollView);

	}

	/**
	 * Casts the dialog to DateDialog. A null from-date leaves the stored date and the view
	 * unchanged.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if ((((DateDialog) dialog).getFromDate()) != null) {
			mRefundFromDate = ((DateDialog) dialog).getFromDate();
			mFirstReturnDate.setText(mRefundFromDate);
		}

	}

	/**
	 * These getters return the raw view text without checks; the activity validates amount and
	 * months before building the step 3 request.
	 */
	public String getLoanAmount() {
		return mLoanAmount.getText().toString();
	}

	public String getMonthsOfReturn() {
		return mMonthsOfReturn.getText().toString();
	}

	public String getFirstReturnDate() {
		return mFirstReturnDate.getText().toString();
	}

    /**
     * Both limits stay null until initFieldsData has run.
     */
    public String getCreditAmountMax() {
        return creditAmountMax;
    }

    public String getCreditAmountMin() {
        return creditAmountMin;
    }
}
