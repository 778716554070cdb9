/*
 * Runs the first step of a credit loan wizard. The user picks a loan purpose, types an amount and
 * chooses a period, and the step then asks the server for repayment options, dates and frequency,
 * and finally for an estimated payment table. setData must run before any input is handled,
 * because it stores the amount bounds that the text watchers and validation rely on. The data and
 * integrity headers must be set before any request is sent. Every request sends the shared mBody,
 * which the handlers fill field by field. The flow goes from preparePayment to
 * initBusinessViewWithData and ends with estimatePayment, and any changed input clears the
 * estimate through resetCalculation.
 */
package com.valvinia.commonbankappservices.dravevex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.dravevex.adapters.CalculatePaymentAdapter;
import com.valvinia.commonbankappservices.dravevex.adapters.RowItemObject;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanBusinessStep1Response;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanStep1CalculationResponse;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1.CreditLoanStep1Response;
import com.valvinia.mobile.bl.entities.loans.LoanRequestStepsInputData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.custom.BnhpSeekBar.BnhpSeekBar;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.custom.designspinner.NewDesignSpinner;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableLinearLayout;
import com.valvinia.mobile.ui.table.costumetablelayout.CustomTableLayout;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.WizardAutoCompleteTextView;
import com.valvinia.mobile.ui.wizard.views.WizardNumericEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Wizard step whose screen state lives in the boolean flags below; the public getters near the end
 * of the class expose those flags together with the shared request body.
 */
public class CreditLoanStep1 extends AbstractWizardStep {

	/**
	 * Holds dd/MM/yy, a day/month format with a two-digit year. Server dates arrive and are shown
	 * in this form, and it is the source pattern for every date conversion in this class.
	 */
	private final static String DAY_AND_MONTH_WITH_SLASH_PATTERN = "dd/MM/yy";
	/**
	 * Holds yyyyMMdd, an eight-digit year-month-day form used for each date written into the
	 * request body.
	 */
	private final static String YYYY_MINUS_MM_MINUS_DD_PATTERN = "yyyyMMdd";
	/**
	 * Holds dd/MM/yyyy, a day/month format with a four-digit year, handed to DateDialog for its
	 * minimum, maximum and starting dates.
	 */
	private final static String MM_MINUS_DD_MINUS_YYYY_PATTERN = "dd/MM/yyyy";
	private LinearLayout mExpandablePaymentCalculation;
	private MultiScrollView mScrollView;
	private CreditLoanStep1Response mStep1Data;
	/**
	 * Set only after a successful interest estimate and cleared by resetCalculation, so it tells
	 * whether the table on screen matches the current inputs.
	 */
	private boolean isCalculated = false;
	/**
	 * Written only through setAmountValid by the two text-watch methods; true while the typed
	 * amount lies inside the stored minimum and maximum.
	 */
	private boolean isAmountValid = false;
	/**
	 * True when no repayment method choice is pending: the method section is hidden, only one
	 * method remains, or the user has picked one.
	 */
	private boolean isRepaymentChoose = false;
	/**
	 * Raised after a successful prepare request. The next amount edit lowers it and calls
	 * resetScreen, so sections built for the old amount collapse before the user changes it.
	 */
	private boolean isResetViews = false;
	/**
	 * True when the purpose needs no further choice: it is hidden, disabled, has a single option,
	 * or the user has made a selection.
	 */
	private boolean isLoanPurposeChoose = false;
	/**
	 * Request body shared by every server call in this class. Handlers set and clear its fields,
	 * and getBody hands out this same instance.
	 */
	private LoanRequestStepsInputData mBody = new LoanRequestStepsInputData();
	private int mUserLoanPeriodChoose;
	private WizardNumericEditText mLoanAmountEditText;
	private FontableTextView mLoanGoalExplanation;
	private FontableTextView mLoanAmountExplanation;
	private FontableTextView mLoanPeriodExplanation;
	private ImageView mShowLoanGoalDescButton;
	private ImageView mShowLoanAmountDescButton;
	private ImageView mLoanPeriodDescButton;
	private BnhpSeekBar mChoosePeriodSeekBar;
	private ImageView mEstimateButton;
	private View mFyiView;
	private NewDesignSpinner mLoanGoalTypeName;
	private WizardNumericEditText mChoosePeriodEditText;
	// header objects --------------------------------
	private String mDataHeader;
	/**
	 * Both headers go with every request and stay null until the wizard calls setDataHeader and
	 * setIntegrityHeader.
	 */
	private String mIntegrityHeader;
	// ---------------------------------------------
	private NewDesignSpinner mRepaymentFrequency;
	private NewDesignSpinner mRepaymentOptionsSpinner;
	private ExpandableLinearLayout mExpandableFrequencyContainer;
	private ExpandableLinearLayout mExpandableRepayment;
	private ExpandableLinearLayout mExpandableRepaymentFirstDate;
	private ExpandableLinearLayout mExpandableRepaymentEndDate;
	private NewDesignSpinner mRepaymentFirstDate;
	private NewDesignSpinner mRepaymentEndDate;
	private CustomTableLayout mTableLayout;
	/**
	 * Read from the hosting activity's intent and copied into the body on every prepare request.
	 */
	private String mCreditProductId;
	private CalculatePaymentAdapter mAdapter;
	/**
	 * One dialog slot shared by both date pickers, so a tap on either date box is ignored while
	 * any date dialog is showing.
	 */
	private DateDialog mDateDialog;
	/**
	 * Whole-number strings without commas, built by setData. While either one is empty, the amount
	 * watcher returns at once.
	 */
	private String mMaxLoanAmount;
	private String mMinLoanAmount;
	/**
	 * Kept in a field so initBackData can detach it while it restores the amount text and then
	 * attach the same instance again.
	 */
	private TextWatcher mLoanAmountEditTextWatcher;

	private AccessibilityManager mAccessibilityManager;
	/**
	 * Read once when the view is created. For the life of the view it decides whether the period
	 * is typed or picked on the seekbar, and which field triggers preparePayment.
	 */
	private boolean isAccessibilityEnable = false;


	/**
	 * Inflates the layout and caches the accessibility state before initViews reads it. The host
	 * activity must be a CreditLoanActivity, or the cast fails.
	 */
	@Override
	public View onCreateViewInit(LayoutInflater aInflater, ViewGroup aContainer) {
		View rootView = aInflater.inflate(R.layout.credit_loans_step1_layout, aContainer, false);
		mAccessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
		isAccessibilityEnable = mAccessibilityManager.isEnabled();
		Intent intent = getActivity().getIntent();
		((CreditLoanActivity) getActivity()).setSeperatorVisibility(true);
		// Null when the intent lacks this extra; it is copied into the body as it is.
		mCreditProductId = intent.getStringExtra("creditProductId");
		initViews(rootView);
		return rootView;
	}

	/**
	 * Binds the views, installs the amount watcher and the triggers that start preparePayment, and
	 * shows only one of the two period controls, chosen by the accessibility state.
	 */
	private void initViews(View root) {

		mScrollView = (MultiScrollView) root.findViewById(R.id.scroll_view);
		mLoanGoalTypeName = (NewDesignSpinner) root.findViewById(R.id.goal_loan_type_name);
		mLoanGoalExplanation = (FontableTextView) root.findViewById(R.id.goal_loan_explanation);
		mShowLoanGoalDescButton = (ImageView) root.findViewById(R.id.goal_loan_show_desc_button);
		mLoanAmountEditText = (WizardNumericEditText) root.findViewById(R.id.loan_amount_edittext);
		mLoanAmountExplanation = (FontableTextView) root.findViewById(R.id.loan_amount_explanation);
		mShowLoanAmountDescButton = (ImageView) root.findViewById(R.id.loan_amount_show_desc_button);

		mLoanAmountEditTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Runs before the text changes, so the first keystroke after a successful prepare
				// collapses the stale repayment sections. The flag is cleared first, so later
				// keystrokes skip this branch.
				if (isResetViews) {
					isResetViews = false;
					resetScreen();
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both branches return until setData has stored the bounds. After that, the typed
				// value is range-checked, and the matching period control is enabled or disabled.
				if(!isAccessibilityEnable) {
					if (TextUtils.isEmpty(mMinLoanAmount) || TextUtils.isEmpty(mMaxLoanAmount))
						return;
					onTextWatch(mMinLoanAmount, mMaxLoanAmount);
				} else {
					if (TextUtils.isEmpty(mMinLoanAmount) || TextUtils.isEmpty(mMaxLoanAmount))
						return;
					onAccessibilityModeTextWatch(mMinLoanAmount, mMaxLoanAmount);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		};

		mLoanAmountEditText.addTextChangedListener(mLoanAmountEditTextWatcher);

		mLoanAmountEditText.setMaxTextLength(13);
		mLoanPeriodDescButton = (ImageView) root.findViewById(R.id.loan_period_show_desc_button);
		mLoanPeriodExplanation = (FontableTextView) root.findViewById(R.id.loan_period_explanation);
		mChoosePeriodSeekBar = (BnhpSeekBar) root.findViewById(R.id.loan_choose_period);
		mChoosePeriodEditText = (WizardNumericEditText)root.findViewById(R.id.loan_choose_period_edittext);
		// In accessibility mode the period is typed, so IME done or keyboard back on the period
		// field sends the prepare request. Otherwise the same two actions on the amount field do
		// it, and the seekbar listener handles period changes. Returning false leaves the action
		// unconsumed, so default handling still runs.
		if(isAccessibilityEnable){
			mChoosePeriodEditText.addEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView aTextView, int aI, KeyEvent aKeyEvent) {
					if(aI == EditorInfo.IME_ACTION_DONE){
						preparePayment();
					}
					return false;

				}
			});
			mChoosePeriodEditText.setOnKeyboardBackPressedListener(new WizardAutoCompleteTextView.OnKeybaordBackPressedListener() {
				@Override
				public void onBackPressed() {
					preparePayment();

				}
			});
		} else {
			mLoanAmountEditText.addEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView aTextView, int aI, KeyEvent aKeyEvent) {
					if(aI == EditorInfo.IME_ACTION_DONE){
						preparePayment();
					}
					return false;

				}
			});
			mLoanAmountEditText.setOnKeyboardBackPressedListener(new WizardAutoCompleteTextView.OnKeybaordBackPressedListener() {
				@Override
				public void onBackPressed() {
					preparePayment();

				}
			});
		}


		if (isAccessibilityEnable) {
			mChoosePeriodEditText.setVisibility(View.VISIBLE);
			mChoosePeriodSeekBar.setVisibility(View.GONE);
		} else {
			mChoosePeriodEditText.setVisibility(View.GONE);
			mChoosePeriodSeekBar.setVisibility(View.VISIBLE);
		}

		mEstimateButton = (ImageView) root.findViewById(R.id.estimate_button);
		mFyiView        = root.findViewById(R.id.fyi_user_attention);
		//this is the Spinner to show amount of payment divide by..
		mRepaymentOptionsSpinner = (NewDesignSpinner) root.findViewById(R.id.repayment_options_spinner);
		mRepaymentFrequency = (NewDesignSpinner) root.findViewById(R.id.repayment_frequency_spinner);
		mExpandableFrequencyContainer = (ExpandableLinearLayout) root.findViewById(R.id.frequency_expandable_container);
		mExpandableRepayment = (ExpandableLinearLayout) root.findViewById(R.id.repayment_expandable_container);
		mExpandableRepaymentFirstDate = (ExpandableLinearLayout) root.findViewById(R.id.repayment_first_date_expandable_container);
		mExpandableRepaymentEndDate = (ExpandableLinearLayout) root.findViewById(R.id.repayment_end_date_expandable_container);
		mExpandablePaymentCalculation = (LinearLayout) root.findViewById(R.id.calculate_payment_container);
		mRepaymentFirstDate = (NewDesignSpinner) root.findViewById(R.id.repayment_first_date);
		mRepaymentEndDate = (NewDesignSpinner) root.findViewById(R.id.repayment_end_date);
		mTableLayout = (CustomTableLayout) root.findViewById(R.id.costume_table_layout_container);

		setOnClickListeners();
	}

	/**
	 * Only the estimate button is wired here. The description toggles and the seekbar listener are
	 * attached in setData, once the data they depend on is known.
	 */
	private void setOnClickListeners() {
		mEstimateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				estimatePayment();
			}
		});

	}

	/**
	 * Builds a new adapter for each result list, so the table shows only the rows from the latest
	 * estimate.
	 */
	private void setTableLayout(List<RowItemObject> aViewObjects) {
		mAdapter = new CalculatePaymentAdapter(getContext(), aViewObjects);
		mTableLayout.setAdapter(mAdapter);
	}

	/**
	 * First server call in the repayment chain, sent with the body that preparePayment has just
	 * filled. A loading dialog opens before the call, and each callback closes it. A non-empty
	 * message description in the response metadata counts as a refusal: the text appears in an
	 * alert and no view changes. Otherwise the repayment sections are built from the response.
	 */
	private void initCreditPreparePayment(){
		((CreditLoanActivity)getActivity()).showLoadingDialog();
		getInvocationApi().getDraveVex().loanCreditPrepareRepayment(mDataHeader, mIntegrityHeader, mBody, new DefaultRestCallback<CreditLoanBusinessStep1Response>(getContext(), getErrorManager()) {
			@Override
			public void onPostSuccess(CreditLoanBusinessStep1Response aResult, Response aResponse) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				if(aResult.getMetaData().getMessages() != null && !TextUtils.isEmpty(aResult.getMetaData().getMessages().getMessageDescription())){
					getErrorManager().openAlertDialog(context, aResult.getMetaData().getMessages().getMessageDescription());

				} else {
					// Arms the watcher, so a later amount edit resets the sections being built
					// now.
					isResetViews = true;
					initBusinessViewWithData(aResult);

				}

			}

			@Override
			public void onPostFailure(BranotecException aException) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(context, aException.getMessage());


			}

			// A warning still carries a usable result. It is first handled as a success, and the
			// warning text is then shown in an alert on top.
			@Override
			public void onWarning(CreditLoanBusinessStep1Response aResult, Response aResponse, BranotecException aWarning) {
				onPostSuccess(aResult, aResponse);
				getErrorManager().openAlertDialog(context, aWarning.getMessage());


			}
		});

	}

	/**
	 * Sent after the user picks a repayment method. It sends the body with the new method code and
	 * rebuilds the sections from the response, but does not arm the amount reset.
	 */
	private void initCreditRepaymentDetails(){
		((CreditLoanActivity)getActivity()).showLoadingDialog();
		getInvocationApi().getDraveVex().loanCreditRepaymentDetails(mDataHeader, mIntegrityHeader, mBody, new DefaultRestCallback<CreditLoanBusinessStep1Response>(getContext(), getErrorManager()) {
			@Override
			public void onPostSuccess(CreditLoanBusinessStep1Response aResult, Response aResponse) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				if(aResult.getMetaData().getMessages() != null && !TextUtils.isEmpty(aResult.getMetaData().getMessages().getMessageDescription())){
					getErrorManager().openAlertDialog(context, aResult.getMetaData().getMessages().getMessageDescription());
				} else {
					initBusinessViewWithData(aResult);

				}


			}

			@Override
			public void onPostFailure(BranotecException aException) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(context, aException.getMessage());



			}

			@Override
			public void onWarning(CreditLoanBusinessStep1Response aResult, Response aResponse, BranotecException aWarning) {
				onPostSuccess(aResult, aResponse);
				getErrorManager().openAlertDialog(context, aWarning.getMessage());
			}
		});

	}

	/**
	 * Sent after the user picks a payment frequency. On success it rebuilds no section: it shows
	 * the calculation container and clears the old estimate, so the user must estimate again.
	 */
	private void initCreditRepaymentInterval(){
		((CreditLoanActivity)getActivity()).showLoadingDialog();
		getInvocationApi().getDraveVex().loanCreditRepaymentInterval(mDataHeader, mIntegrityHeader, mBody, new DefaultRestCallback<CreditLoanBusinessStep1Response>(getContext(), getErrorManager()) {
			@Override
			public void onPostSuccess(CreditLoanBusinessStep1Response aResult, Response aResponse) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				if(aResult.getMetaData().getMessages() != null && !TextUtils.isEmpty(aResult.getMetaData().getMessages().getMessageDescription())){
					getErrorManager().openAlertDialog(context, aResult.getMetaData().getMessages().getMessageDescription());

				} else {
					// Showing comes before clearing, so the container appears with an empty table
					// rather than the previous rows.
					showPaymentCalculation(true);
					resetCalculation();
				}


			}

			@Override
			public void onPostFailure(BranotecException aException) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(context, aException.getMessage());


			}

			@Override
			public void onWarning(CreditLoanBusinessStep1Response aResult, Response aResponse, BranotecException aWarning) {
				onPostSuccess(aResult, aResponse);
				getErrorManager().openAlertDialog(context, aWarning.getMessage());

			}
		});

	}


	/**
	 * Asks the server for the interest calculation using the current body. On success it marks the
	 * step as calculated, fills the table with the rows that setAmountCalculation selects, and
	 * shows the first info text, if any, through initFlatFyi with the scroll view.
	 */
	private void estimatePayment() {

		((CreditLoanActivity)getActivity()).showLoadingDialog();
		getInvocationApi().getDraveVex().loanCreditStep1CalculateInterest(mDataHeader, mIntegrityHeader, mBody, new DefaultRestCallback<CreditLoanStep1CalculationResponse>(getContext(), getErrorManager()) {
			@Override
			public void onPostSuccess(CreditLoanStep1CalculationResponse aResult, Response aResponse) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				if(aResult.getMetaData().getMessages() != null && !TextUtils.isEmpty(aResult.getMetaData().getMessages().getMessageDescription())){
					getErrorManager().openAlertDialog(context, aResult.getMetaData().getMessages().getMessageDescription());

				} else {
					isCalculated = true;
					setTableLayout(setAmountCalculation(aResult));
					// Only the first info text is used. With a null or empty list the info view is
					// left unchanged.
					if(aResult.getMessagesMap().getInfoTxt() != null && aResult.getMessagesMap().getInfoTxt().size() > 0){
						initFlatFyi(mFyiView,
								aResult.getMessagesMap().getInfoTxt().get(0).getScreenCommentText(), mScrollView);

					}

				}


			}

			@Override
			public void onPostFailure(BranotecException aException) {
				((CreditLoanActivity)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(context, aException.getMessage());



			}

			// Here the warning alert opens before the success handling runs, the reverse order of
			// the other three calls.
			@Override
			public void onWarning(CreditLoanStep1CalculationResponse aResult, Response aResponse, BranotecException aWarning) {
				getErrorManager().openAlertDialog(context, aWarning.getMessage());
				onPostSuccess(aResult, aResponse);

			}
		});
	}


	/**
	 * Must run before user input. It stores the step data that preparePayment and amountValidation
	 * read, derives the bounds, sets up the purpose spinner and the explanation texts, and
	 * configures the period control.
	 */
	public void setData(CreditLoanStep1Response aLoanCreditStep1){

		mStep1Data = aLoanCreditStep1;


		// A bound is kept only when it is non-empty and parses above zero. It is cut at its last
		// dot and any commas are removed, so 5000.00 becomes 5000. A bound that fails the check
		// leaves the field as it was.
		if(!TextUtils.isEmpty(mStep1Data.getPossibleMinLoanAmount()) && Float.valueOf(mStep1Data.getPossibleMinLoanAmount()) > 0) {
			mMinLoanAmount = mStep1Data.getPossibleMinLoanAmount().substring(0, mStep1Data.getPossibleMinLoanAmount().lastIndexOf("."));
			mMinLoanAmount = mMinLoanAmount.replace(",", "");
		}
		if(!TextUtils.isEmpty(mStep1Data.getPossibleMaxLoanAmount()) && Float.valueOf(mStep1Data.getPossibleMaxLoanAmount()) > 0) {
			mMaxLoanAmount = mStep1Data.getPossibleMaxLoanAmount().substring(0, mStep1Data.getPossibleMaxLoanAmount().lastIndexOf("."));
			mMaxLoanAmount = mMaxLoanAmount.replace(",", "");
		}

		// The purpose section is driven by the loan purpose metadata flags. Required wins over
		// hidden, and hidden wins over disabled.
		setLoanPurposeDescription(aLoanCreditStep1.getMetaData().getAttributes().getLoanPurpose().getRequired(),
				aLoanCreditStep1.getMetaData().getAttributes().getLoanPurpose().getDisabled(),
				aLoanCreditStep1.getMetaData().getAttributes().getLoanPurpose().getHidden(), aLoanCreditStep1);

		// Each explanation is the first screen comment of its message list. It stays unset when
		// the list is null or empty.
		if(aLoanCreditStep1.getMessagesMap().getLoanGoalTxt() != null && aLoanCreditStep1.getMessagesMap().getLoanGoalTxt().size() > 0){
			mLoanGoalExplanation.setText(aLoanCreditStep1.getMessagesMap().getLoanGoalTxt().get(0).getScreenCommentText());

		}
		// The button's tag holds the toggle state, 0 for hidden and 1 for shown. It must already
		// hold one of these values, because it is parsed as an integer on every click. Each click
		// flips the explanation's visibility, the icon and the tag.
		mShowLoanGoalDescButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Integer.parseInt(mShowLoanGoalDescButton.getTag().toString()) == 0){
					mLoanGoalExplanation.setVisibility(View.VISIBLE);
					mShowLoanGoalDescButton.setImageResource(R.drawable.explanation_button_selected);
					mShowLoanGoalDescButton.setTag(1);
				} else {
					mLoanGoalExplanation.setVisibility(View.GONE);
					mShowLoanGoalDescButton.setImageResource(R.drawable.explanation_button);
					mShowLoanGoalDescButton.setTag(0);
				}
			}
		});

		if(aLoanCreditStep1.getMessagesMap().getLoanAmountTxt() != null && aLoanCreditStep1.getMessagesMap().getLoanAmountTxt().size() > 0){
			mLoanAmountExplanation.setText(aLoanCreditStep1.getMessagesMap().getLoanAmountTxt().get(0).getScreenCommentText());

		}
		// Same tag-driven toggle as the purpose description, applied to the amount explanation.
		mShowLoanAmountDescButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Integer.parseInt(mShowLoanAmountDescButton.getTag().toString()) == 0){
					mLoanAmountExplanation.setVisibility(View.VISIBLE);
					mShowLoanAmountDescButton.setImageResource(R.drawable.explanation_button_selected);
					mShowLoanAmountDescButton.setTag(1);
				} else {
					mLoanAmountExplanation.setVisibility(View.GONE);
					mShowLoanAmountDescButton.setImageResource(R.drawable.explanation_button);
					mShowLoanAmountDescButton.setTag(0);

				}
			}
		});

		if(aLoanCreditStep1.getMessagesMap().getLoanPeriodTxt() != null && aLoanCreditStep1.getMessagesMap().getLoanPeriodTxt().size() > 0){
			mLoanPeriodExplanation.setText(aLoanCreditStep1.getMessagesMap().getLoanPeriodTxt().get(0).getScreenCommentText());
		}

		// Seekbar mode. The bar is built from the step's two period values, with one section for
		// each unit between them and a starting progress of 1.
		if(!isAccessibilityEnable) {
			mChoosePeriodSeekBar.getBuilder()
					.min(Integer.valueOf(aLoanCreditStep1.getLoanMaxPeriod()))
					.max(Integer.valueOf(aLoanCreditStep1.getLoanMinPeriod()))
					.sectionCount(Integer.valueOf(aLoanCreditStep1.getLoanMaxPeriod()) - Integer.valueOf(aLoanCreditStep1.getLoanMinPeriod()))
					.autoAdjustSectionMark()
					.trackColor(ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_disable_color))
					.secondTrackColor(ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_enable_color))
					.thumbColor(ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_enable_color))
					.bubbleTextColor(Color.WHITE)
					.bubbleTextSize(12)
					.progress(1.0f)
					.alwaysShowBubble()
					.thumbRadius(10)
					.thumbRadiusOnDragging(12)
					.build();


			// Posted to the bar's message queue, so the disable runs after the build above. The
			// bar stays unusable until onTextWatch sees a valid amount and enables it.
			mChoosePeriodSeekBar.post(new Runnable() {
				@Override
				public void run() {
					mChoosePeriodSeekBar.disableSeekBar( ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_disable_color));
				}
			});

			// Each time the bar reports its final progress, a new prepare request is sent with the
			// new period.
			mChoosePeriodSeekBar.setOnProgressChangedListener(new BnhpSeekBar.OnProgressChangedListenerAdapter() {
				@Override
				public void getProgressOnFinally(int aProgress, float aProgressFloat) {
					preparePayment();
				}
			}, 500L);
		} else {
			// In accessibility mode the period field stays unclickable until
			// onAccessibilityModeTextWatch accepts the amount.
			mChoosePeriodEditText.setClickable(false);
		}

		// Same tag-driven toggle as the other two description buttons, applied to the period
		// explanation.
		mLoanPeriodDescButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Integer.parseInt(mLoanPeriodDescButton.getTag().toString()) == 0){
					mLoanPeriodExplanation.setVisibility(View.VISIBLE);
					mLoanPeriodDescButton.setImageResource(R.drawable.explanation_button_selected);
					mLoanPeriodDescButton.setTag(1);
				} else {
					mLoanPeriodExplanation.setVisibility(View.GONE);
					mLoanPeriodDescButton.setImageResource(R.drawable.explanation_button);
					mLoanPeriodDescButton.setTag(0);

				}
			}
		});



	}

	/**
	 * Validates the typed amount and, if it passes, refills the body for a new prepare request. It
	 * sets the amount, the period, the product and the credit type, and clears both dates, the
	 * acceptance switch and all repayment method and frequency fields, so the request carries no
	 * choice left over from an earlier round.
	 */
	private void preparePayment() {

		String validateAmount = amountValidation(mStep1Data.getPossibleMinLoanAmount(),
				mStep1Data.getPossibleMaxLoanAmount(), mLoanAmountEditText.getText());

		// amountValidation returns null when the amount is acceptable.
		if(validateAmount == null){
			mBody.setRequestedLoanAmount(mLoanAmountEditText.getText());
			mBody.setFirstPaymentDate(null);
			mBody.setEndDate(null);
			// The period comes from the control that initViews made visible, so it matches what
			// the user sees.
			if (isAccessibilityEnable)
				mBody.setRequestedLoanPeriod(String.valueOf(mChoosePeriodEditText.getText()));
			else
				mBody.setRequestedLoanPeriod(String.valueOf(mChoosePeriodSeekBar.getProgress()));
			mBody.setCreditProductId(mCreditProductId);
			mBody.setPartyAcceptationExistanceSwitch(null);
			mBody.setPaymentsSpreadMethodDescription(null);
			mBody.setPrincipalPaymentFrequencyDescription(null);
			mBody.setPaymentsSpreadMethodCode(null);
			mBody.setPrincipalPaymentFrequencyCode(null);
			mBody.setCreditTypeCode(mStep1Data.getUnitedCreditTypeCode());
			initCreditPreparePayment();
		} else {
			// When validation fails, an alert appears only if something was typed and amount texts
			// exist, so an empty field fails silently. The alert's dismiss listener does nothing.
			if(!TextUtils.isEmpty(mLoanAmountEditText.getText()) && mStep1Data.getMessagesMap().getLoanAmountTxt() != null
					&& mStep1Data.getMessagesMap().getLoanAmountTxt().size() > 0){
				getErrorManager().openAlertDialog(getContext(), validateAmount, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
		}


	}

	/**
	 * Restores the screen from a saved step response when the user comes back to this step. It
	 * rebuilds the amount, the period and both date sections.
	 */
	public void initBackData(CreditLoanStep1Response aLoanCreditBackStep1) {

		if(!TextUtils.isEmpty(aLoanCreditBackStep1.getRequestedLoanAmount()) && Float.valueOf(aLoanCreditBackStep1.getRequestedLoanAmount()) > 0){
			// The watcher is detached while the text is set, so restoring neither runs resetScreen
			// nor range-checks the amount. The amount gets the same cut as in setData, so 7500.00
			// becomes 7500, and is also written into the body.
			mLoanAmountEditText.removeTextWatcher(mLoanAmountEditTextWatcher);
			String loanAmount = aLoanCreditBackStep1.getRequestedLoanAmount().substring(0, aLoanCreditBackStep1.getRequestedLoanAmount().lastIndexOf("."));
			loanAmount = loanAmount.replace(",", "");
			mLoanAmountEditText.setText(loanAmount);
			mLoanAmountEditText.addTextChangedListener(mLoanAmountEditTextWatcher);
			mBody.setRequestedLoanAmount(loanAmount);

		}

		// The period is restored only when it parses above zero. It goes to the visible control,
		// and the body gets the original string.
		if(!TextUtils.isEmpty(aLoanCreditBackStep1.getRequestedLoanPeriod()) && Integer.valueOf(aLoanCreditBackStep1.getRequestedLoanPeriod()) > 0){
			if (isAccessibilityEnable)
				mChoosePeriodEditText.setText(aLoanCreditBackStep1.getRequestedLoanPeriod());
			else
				mChoosePeriodSeekBar.setProgress(Integer.valueOf(aLoanCreditBackStep1.getRequestedLoanPeriod()));

			mBody.setRequestedLoanPeriod(aLoanCreditBackStep1.getRequestedLoanPeriod());
		}

		// A missing date attribute counts as all flags false, which leaves that date section
		// untouched. The end date uses the first payment date's minimum and maximum as its picker
		// bounds.
		setRepaymentFirstDate(aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate() != null &&
				aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate().getRequired(),
				aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate() != null &&
						aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate().getHidden(),
				aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate() != null &&
						aLoanCreditBackStep1.getMetaData().getAttributes().getFirstPaymentDate().getDisabled(),
				aLoanCreditBackStep1.getFormattedFirstPaymentDate(), aLoanCreditBackStep1.getFormattedMobilePossibleMinFirstPaymentDate(),
				aLoanCreditBackStep1.getFormattedMobilePossibleMaxFirstPaymentDate());

		setRepaymentEndDate(aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate() != null &&
				aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate().getRequired(),
				aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate() != null &&
						aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate().getHidden(),
				aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate() != null &&
						aLoanCreditBackStep1.getMetaData().getAttributes().getEndDate().getDisabled(),
				aLoanCreditBackStep1.getFormattedEndDateForMobile(), aLoanCreditBackStep1.getFormattedMobilePossibleMinFirstPaymentDate(),
				aLoanCreditBackStep1.getFormattedMobilePossibleMaxFirstPaymentDate());

	}

	/**
	 * Turns the calculation response into table rows. An amount gets a labelled row only when its
	 * metadata attribute exists and is flagged disabled. Rows follow a fixed order: fixed payment,
	 * estimated first monthly, interest, next payment in current month, end-date estimate,
	 * payment, current payment. With no such attribute the returned list is empty.
	 */
	private List<RowItemObject> setAmountCalculation(CreditLoanStep1CalculationResponse data) {

		List<RowItemObject> viewObjectList = new ArrayList<>();

		if(data.getMetaData().getAttributes().getFixedPaymentAmount() != null && data.getMetaData().getAttributes().getFixedPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_fixed_payment_amount_text),
					data.getFormattedFixedPaymentAmount()));
		}

		if(data.getMetaData().getAttributes().getEstimatedFirstMonthlyPaymentAmount() != null && data.getMetaData().getAttributes().getEstimatedFirstMonthlyPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_estimated_first_monthly_payment_amount_text),
					data.getFormattedEstimatedFirstMonthlyPaymentAmount()));
		}

		if(data.getMetaData().getAttributes().getInterestPaymentAmount() != null && data.getMetaData().getAttributes().getInterestPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_interest_payment_amount_text),
					data.getFormattedInterestPaymentAmount()));
		}

		if(data.getMetaData().getAttributes().getNextPaymentAmountInCurrentMonth() != null && data.getMetaData().getAttributes().getNextPaymentAmountInCurrentMonth().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_next_payment_amount_in_current_month_text),
					data.getFormattedNextPaymentAmountInCurrentMonth()));
		}

		if(data.getMetaData().getAttributes().getEndDateEstimatedPaymentAmount() != null && data.getMetaData().getAttributes().getEndDateEstimatedPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_end_date_estimated_payment_amount_text),
					data.getFormattedEndDateEstimatedPaymentAmount()));
		}

		if(data.getMetaData().getAttributes().getPaymentAmount() != null && data.getMetaData().getAttributes().getPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_payment_amount_text),
					data.getFormattedPaymentAmount()));
		}

		if(data.getMetaData().getAttributes().getCurrentPaymentAmount() != null && data.getMetaData().getAttributes().getCurrentPaymentAmount().getDisabled()){
			viewObjectList.add(new RowItemObject(getResources().getString(R.string.credit_loan_step_1_payment_calculation_current_payment_amount_text),
					data.getFormattedCurrentPaymentAmount()));
		}

		return viewObjectList;

	}

	/**
	 * Configures the purpose spinner by the first flag that holds: required, then hidden, then
	 * disabled. When none holds, nothing changes and isLoanPurposeChoose keeps its value.
	 */
	private void setLoanPurposeDescription(boolean isRequired, boolean isDisable, boolean isHidden, CreditLoanStep1Response aLoanStep1Response) {

		if(isRequired){
			mLoanGoalTypeName.setVisibility(View.VISIBLE);
			mLoanGoalTypeName.enableSpinner();
			mLoanGoalTypeName.enableLeftArrow();
			List<CreditLoanStep1Response.LoanPurposeValue> purposeList = aLoanStep1Response.getLoanPurpose().getValues();
			String placeOlder = "";
			// A purpose with code 0 is the placeholder. Its description becomes the spinner's
			// hint, and it is removed from the list. The break right after the removal ends the
			// loop before the iterator is used again. For example, codes 0, 12 and 15 leave a hint
			// plus two real choices.
			for (CreditLoanStep1Response.LoanPurposeValue purposeValue : purposeList){
				if(purposeValue.getLoanPurposeCode().equals("0")){
					placeOlder = purposeValue.getLoanRequestedPurposeDescription();
					purposeList.remove(purposeValue);
					break;
				}
			}

			// With no placeholder, the first purpose is stored in the body, since the spinner then
			// starts on a real value.
			if(TextUtils.isEmpty(placeOlder)){
				mBody.setLoanPurpose(purposeList.get(0).getLoanPurposeCode());
				mBody.setLoanRequestedPurposeDescription(purposeList.get(0).getLoanRequestedPurposeDescription());

			}
			// More than one real purpose means the user has to choose, so the amount field is made
			// unclickable until onItemSelected runs.
			if(purposeList.size() > 1){
				isLoanPurposeChoose = false;
				mLoanAmountEditText.setClickable(false);
			} else {
				isLoanPurposeChoose = true;
			}


			mLoanGoalTypeName.attachDataSource(purposeList, placeOlder);
			mLoanGoalTypeName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> aAdapterView, View aView, int i, long l) {

					// A new purpose makes the estimate stale, so the estimate is cleared before
					// the body takes the chosen code and description.
					resetCalculation();

					String loanPurposeCode = ((CreditLoanStep1Response.LoanPurposeValue) mLoanGoalTypeName.getListItem(i)).getLoanPurposeCode();
					String loanPurposeName = ((CreditLoanStep1Response.LoanPurposeValue) mLoanGoalTypeName.getListItem(i)).getLoanRequestedPurposeDescription();
					isLoanPurposeChoose = true;
					mLoanAmountEditText.setClickable(true);

					mBody.setLoanPurpose(loanPurposeCode);
					mBody.setLoanRequestedPurposeDescription(loanPurposeName);

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});


		} else if(isHidden) {
			isLoanPurposeChoose = true;
			mLoanGoalTypeName.setVisibility(View.GONE);
			mLoanGoalTypeName.disableSpinner();

		} else if(isDisable) {
			// Disabled shows the first purpose as fixed text, with no arrow and no clicks, and
			// stores it in the body.
			isLoanPurposeChoose = true;
			mLoanGoalTypeName.enableSpinner();
			mLoanGoalTypeName.disableLeftArrow();
			mLoanGoalTypeName.enableClickable(false);
			mLoanGoalTypeName.setText(aLoanStep1Response.getLoanPurpose().getValues().get(0).getLoanRequestedPurposeDescription());
			mBody.setLoanPurpose(aLoanStep1Response.getLoanPurpose().getValues().get(0).getLoanPurposeCode());
			mBody.setLoanRequestedPurposeDescription(aLoanStep1Response.getLoanPurpose().getValues().get(0).getLoanRequestedPurposeDescription());




		}

	}

	/**
	 * Sets up the first payment date box by the first flag that holds: required, then hidden, then
	 * disabled. Required shows the server date, writes it to the body as yyyyMMdd and clears the
	 * end date, so the body carries only one of the two dates.
	 */
	private void setRepaymentFirstDate(boolean hasRequired, boolean isHidden, boolean isDisable,
									   final String firstPaymentDate, final String minFirstPaymentDate, final String maxFirstPaymentDate) {
		if(hasRequired){
			showRepaymentFirstDate(true);
			mRepaymentFirstDate.enableSpinner();
			mRepaymentFirstDate.setText(firstPaymentDate);
			mBody.setEndDate(null);
			mBody.setFirstPaymentDate(DateUtils.formatDate(firstPaymentDate, DAY_AND_MONTH_WITH_SLASH_PATTERN, YYYY_MINUS_MM_MINUS_DD_PATTERN));
			// A tap opens a DateDialog bounded by the given minimum and maximum. Each bound is
			// converted from dd/MM/yy to dd/MM/yyyy, and the dialog starts on the date currently
			// shown.
			mRepaymentFirstDate.setYourOnTouchEvent(new NewDesignSpinner.OnTouchBoxListener() {
				@Override
				public void onTouchBox() {
					if(mDateDialog == null || !mDateDialog.isShowing()){
						String minDate 		 = DateUtils.formatDate(minFirstPaymentDate, DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						String maxDate 		 = DateUtils.formatDate(maxFirstPaymentDate, DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						String selectedDate = DateUtils.formatDate(mRepaymentFirstDate.getText().toString(), DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						mDateDialog = new DateDialog(getContext(), minDate, maxDate, selectedDate, DAY_AND_MONTH_WITH_SLASH_PATTERN);
						mDateDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
						mDateDialog.setCanceledOnTouchOutside(true);
						mDateDialog.setCancelable(true);
						// Any dismissal, including a cancel by touching outside, runs this
						// listener. It writes the dialog's selected date back as the display text
						// and as the body value, then clears the estimate because an input
						// changed.
						mDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mRepaymentFirstDate.setText(DateUtils.formatDate(((DateDialog) dialog).getSelectedDate(), DAY_AND_MONTH_WITH_SLASH_PATTERN));
								mBody.setFirstPaymentDate(DateUtils.formatDate(((DateDialog) dialog).getSelectedDate(), YYYY_MINUS_MM_MINUS_DD_PATTERN));
								resetCalculation();
							}
						});

						mDateDialog.show();
					}
				}
			});

		} else if(isHidden){
			mRepaymentFirstDate.disableSpinner();
			showRepaymentFirstDate(false);
			mRepaymentFirstDate.enableClickable(false);


		} else if(isDisable){
			showRepaymentFirstDate(true);
			mRepaymentFirstDate.enableSpinner();
			mRepaymentFirstDate.disableLeftArrow();
			mRepaymentFirstDate.enableClickable(false);

		}
	}

	/**
	 * Mirror of setRepaymentFirstDate for the end date: required writes the end date and clears
	 * the first date. initBusinessViewWithData calls this after the first-date setup, so when both
	 * dates are required the end date is the one left in the body.
	 */
	private void setRepaymentEndDate(boolean hasRequired, boolean isHidden, boolean isDisable,
									 final String endDate, final String minFirstPaymentDate, final String maxFirstPaymentDatefinal) {

		if(hasRequired){
			showRepaymentEndDate(true);
			mRepaymentEndDate.enableSpinner();
			mRepaymentEndDate.setText(endDate);
			mBody.setFirstPaymentDate(null);
			mBody.setEndDate(DateUtils.formatDate(endDate, DAY_AND_MONTH_WITH_SLASH_PATTERN, YYYY_MINUS_MM_MINUS_DD_PATTERN));
			// The picker bounds are the minimum and maximum passed in, which both callers take
			// from the first payment date fields.
			mRepaymentEndDate.setYourOnTouchEvent(new NewDesignSpinner.OnTouchBoxListener() {
				@Override
				public void onTouchBox() {

					if(mDateDialog == null || !mDateDialog.isShowing()){
						String minDate 		 = DateUtils.formatDate(minFirstPaymentDate, DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						String maxDate 		 = DateUtils.formatDate(maxFirstPaymentDatefinal, DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						String selectedDate = DateUtils.formatDate(mRepaymentEndDate.getText().toString(), DAY_AND_MONTH_WITH_SLASH_PATTERN, MM_MINUS_DD_MINUS_YYYY_PATTERN);
						mDateDialog = new DateDialog(getContext(), minDate, maxDate, selectedDate, DAY_AND_MONTH_WITH_SLASH_PATTERN);
						mDateDialog.setTitle(getActivity().getResources().getString(R.string.select_date));
						mDateDialog.setCanceledOnTouchOutside(true);
						mDateDialog.setCancelable(true);
						mDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mRepaymentEndDate.setText(DateUtils.formatDate(((DateDialog) dialog).getSelectedDate(), DAY_AND_MONTH_WITH_SLASH_PATTERN));
								mBody.setEndDate(DateUtils.formatDate(((DateDialog) dialog).getSelectedDate(), YYYY_MINUS_MM_MINUS_DD_PATTERN));
								resetCalculation();
							}
						});

						mDateDialog.show();
					}


				}
			});



		} else if(isHidden){
			mRepaymentEndDate.disableSpinner();
			showRepaymentEndDate(false);
			mRepaymentEndDate.enableClickable(false);



		} else if(isDisable){
			showRepaymentEndDate(true);
			mRepaymentEndDate.enableSpinner();
			mRepaymentEndDate.disableLeftArrow();
			mRepaymentEndDate.enableClickable(false);

		}

	}

	/**
	 * Sets up the payment frequency box by the first flag that holds: required, then hidden, then
	 * disabled. The disabled branch shows the server's frequency as fixed text and stores its code
	 * and description in the body.
	 */
	private void setRepaymentInterval(boolean hasRequired, boolean isHidden, boolean isDisable,
									  String repaymentFrequency, String repaymentFrequencyCode, List<CreditLoanBusinessStep1Response.PrincipalPaymentFrequency> repaymentFrequencyList) {

		if(hasRequired){
			showPaymentFrequency(true);
			mRepaymentFrequency.enableSpinner();
			// A list and a selection handler are attached only for more than one option. With one
			// option or none, the box is shown, but this branch attaches nothing and leaves the
			// body's frequency alone.
			if(repaymentFrequencyList.size() > 1){
				mRepaymentFrequency.attachDataSource(repaymentFrequencyList);
				mRepaymentFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> aAdapterView, View aView, int i, long l) {
						String spreadMethodCode = ((CreditLoanBusinessStep1Response.PrincipalPaymentFrequency)mRepaymentFrequency.getListItem(i)).getPrincipalPaymentFrequencyCode();
						String spreadMethodDesc = ((CreditLoanBusinessStep1Response.PrincipalPaymentFrequency)mRepaymentFrequency.getListItem(i)).getPrincipalPaymentFrequencyDescription();
						mBody.setPrincipalPaymentFrequencyCode(spreadMethodCode);
						mBody.setPrincipalPaymentFrequencyDescription(spreadMethodDesc);
						// Each pick stores the frequency code and description in the body, then
						// sends the interval request.
						initCreditRepaymentInterval();

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}


		} else if(isHidden){
			mRepaymentFrequency.enableSpinner();
			showPaymentFrequency(false);
			mRepaymentFrequency.enableClickable(false);

		} else if(isDisable){
			showPaymentFrequency(true);
			mRepaymentFrequency.enableSpinner();
			mRepaymentFrequency.disableLeftArrow();
			mRepaymentFrequency.enableClickable(false);
			mRepaymentFrequency.setText(repaymentFrequency);
			mBody.setPrincipalPaymentFrequencyCode(repaymentFrequencyCode);
			mBody.setPrincipalPaymentFrequencyDescription(repaymentFrequency);
		}
	}


	/**
	 * Required and disabled are handled alike: the method section is shown with a selectable
	 * spinner. As with purposes, a method with code 0 becomes the hint and is removed. More than
	 * one remaining method leaves isRepaymentChoose false until the user picks one.
	 */
	private void setRepaymentOptionsSpinner(boolean hasRequired, boolean isHidden, boolean isDisable, final CreditLoanBusinessStep1Response aResponse) {
		if(hasRequired || isDisable) {
			showRepayment(true);
			mRepaymentOptionsSpinner.enableSpinner();
			mRepaymentOptionsSpinner.enableLeftArrow();
			List<CreditLoanBusinessStep1Response.PaymentsSpreadMethod> methodList = aResponse.getPaymentsSpreadMethodCode().getValues();

			String placeOlder = "";
			for (CreditLoanBusinessStep1Response.PaymentsSpreadMethod method : methodList) {
				if (method.getPaymentsSpreadMethodCode().equals("0")) {
					placeOlder = method.getPaymentsSpreadMethodDescription();
					methodList.remove(method);
					break;
				}
			}

			if (methodList.size() > 1) {
				isRepaymentChoose = false;

			} else {
				isRepaymentChoose = true;
			}

			mRepaymentOptionsSpinner.attachDataSource(methodList, placeOlder);
			// Each pick clears the estimate, stores the method and sends the details request,
			// whose response rebuilds all sections through initBusinessViewWithData.
			mRepaymentOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> aAdapterView, View aView, int i, long l) {
					resetCalculation();
					String spreadMethodCode = ((CreditLoanBusinessStep1Response.PaymentsSpreadMethod) mRepaymentOptionsSpinner.getListItem(i)).getPaymentsSpreadMethodCode();
					String spreadMethodDesc = ((CreditLoanBusinessStep1Response.PaymentsSpreadMethod) mRepaymentOptionsSpinner.getListItem(i)).getPaymentsSpreadMethodDescription();
					mBody.setPaymentsSpreadMethodCode(spreadMethodCode);
					mBody.setPaymentsSpreadMethodDescription(spreadMethodDesc);

					isRepaymentChoose = true;
					initCreditRepaymentDetails();

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});

			// With no hint, the first method goes into the body, matching the spinner's starting
			// value. This runs after the listener is attached.
			if (TextUtils.isEmpty(placeOlder)) {
				mBody.setPaymentsSpreadMethodCode(methodList.get(0).getPaymentsSpreadMethodCode());
				mBody.setPaymentsSpreadMethodDescription(methodList.get(0).getPaymentsSpreadMethodDescription());
			}


		} else if(isHidden){
			// Hidden collapses the section and counts the method as chosen. When no flag holds,
			// nothing changes.
			showRepayment(false);
			isRepaymentChoose = true;
			mRepaymentOptionsSpinner.disableSpinner();

		}
	}


	/**
	 * Applies one repayment response to all four sections in a fixed order: method, first date,
	 * end date, frequency. A missing metadata attribute passes false for each of its flags.
	 */
	private void initBusinessViewWithData(final CreditLoanBusinessStep1Response aResponse) {

		setRepaymentOptionsSpinner(aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode() != null &&
						aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode().getRequired(),
				aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode() != null &&
				aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode().getHidden(),
				aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode() != null
						&& aResponse.getMetaData().getAttributes().getPaymentsSpreadMethodCode().getDisabled(), aResponse);

		setRepaymentFirstDate(aResponse.getMetaData().getAttributes().getFirstPaymentDate() != null &&
				aResponse.getMetaData().getAttributes().getFirstPaymentDate().getRequired(),
				aResponse.getMetaData().getAttributes().getFirstPaymentDate() != null &&
						aResponse.getMetaData().getAttributes().getFirstPaymentDate().getHidden(),
				aResponse.getMetaData().getAttributes().getFirstPaymentDate() != null &&
						aResponse.getMetaData().getAttributes().getFirstPaymentDate().getDisabled(),
						aResponse.getFormattedFirstPaymentDate(),
						aResponse.getFormattedMobilePossibleMinFirstPaymentDate(),
						aResponse.getFormattedMobilePossibleMaxFirstPaymentDate());

		setRepaymentEndDate(aResponse.getMetaData().getAttributes().getEndDate() != null &&
				aResponse.getMetaData().getAttributes().getEndDate().getRequired(),
				aResponse.getMetaData().getAttributes().getEndDate() != null &&
						aResponse.getMetaData().getAttributes().getEndDate().getHidden(),
				aResponse.getMetaData().getAttributes().getEndDate() != null &&
						aResponse.getMetaData().getAttributes().getEndDate().getDisabled(),
						aResponse.getFormattedEndDateForMobile(),
						aResponse.getFormattedMobilePossibleMinFirstPaymentDate(),
						aResponse.getFormattedMobilePossibleMaxFirstPaymentDate());

		setRepaymentInterval(aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode() != null &&
				aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode().getRequired(),
				aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode() != null &&
					aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode().getHidden(),
				aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode() != null &&
						aResponse.getMetaData().getAttributes().getPrincipalPaymentFrequencyCode().getDisabled(),
				aResponse.getPrincipalPaymentFrequencyDescription(),
				aResponse.getPrincipalPaymentFrequencyCode().getCode(),
				aResponse.getPrincipalPaymentFrequencyCode().getValues());

		// The calculation container is shown, with any old estimate cleared, when either date is
		// required or disabled. Otherwise it stays hidden until a successful interval response
		// shows it.
		if((aResponse.getMetaData().getAttributes().getFirstPaymentDate() != null && aResponse.getMetaData().getAttributes().getFirstPaymentDate().getRequired())
				|| (aResponse.getMetaData().getAttributes().getEndDate() != null && aResponse.getMetaData().getAttributes().getEndDate().getRequired())
				|| (aResponse.getMetaData().getAttributes().getFirstPaymentDate() != null && aResponse.getMetaData().getAttributes().getFirstPaymentDate().getDisabled())
				|| (aResponse.getMetaData().getAttributes().getEndDate() != null
				&& aResponse.getMetaData().getAttributes().getEndDate().getDisabled())){
			showPaymentCalculation(true);
			resetCalculation();

		} else {
			showPaymentCalculation(false);
		}

	}

	/**
	 * Returns the live body instance, so later changes made on this step show through to the
	 * caller.
	 */
	public LoanRequestStepsInputData getBody() {
		return mBody;
	}

	@Override
	public void setDataHeader(String aDataHeader) {
		mDataHeader = aDataHeader;
	}

	@Override
	public void setIntegrityHeader(String aIntegrityHeader) {
		mIntegrityHeader = aIntegrityHeader;
	}

	/**
	 * Each show helper expands or collapses its section only when the state differs, so a second
	 * call with the same value does nothing.
	 */
	private void showPaymentFrequency(boolean aShow){
		if(aShow){
			if(!mExpandableFrequencyContainer.isExpanded()){
				mExpandableFrequencyContainer.expand();
			}
		} else {
			if(mExpandableFrequencyContainer.isExpanded()){
				mExpandableFrequencyContainer.collapse();
			}
		}

	}

	private void showRepayment(boolean aShow) {
		if(aShow){
			if(!mExpandableRepayment.isExpanded()){
				mExpandableRepayment.expand();
			}
		} else {
			if(mExpandableRepayment.isExpanded()){
				mExpandableRepayment.collapse();
			}
		}
	}

	private void showRepaymentFirstDate(boolean aShow) {
		if(aShow){
			if(!mExpandableRepaymentFirstDate.isExpanded()){
				mExpandableRepaymentFirstDate.expand();
			}
		} else {
			if(mExpandableRepaymentFirstDate.isExpanded()){
				mExpandableRepaymentFirstDate.collapse();
			}
		}

	}


	private void showRepaymentEndDate(boolean aShow) {
		if(aShow){
			if(!mExpandableRepaymentEndDate.isExpanded()){
				mExpandableRepaymentEndDate.expand();
			}
		} else {
			if(mExpandableRepaymentEndDate.isExpanded()){
				mExpandableRepaymentEndDate.collapse();
			}
		}
	}

	/**
	 * Plain visibility switch, because this container is a LinearLayout rather than an expandable
	 * one.
	 */
	private void showPaymentCalculation(boolean aShow) {
		if(aShow){
				mExpandablePaymentCalculation.setVisibility(View.VISIBLE);
		} else {
				mExpandablePaymentCalculation.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the estimate table and the info view and marks the step as not calculated. It is
	 * called whenever an input the estimate depends on changes.
	 */
	private void resetCalculation(){
		mTableLayout.removeAllViews();
		mFyiView.setVisibility(View.GONE);
		isCalculated = false;


	}

	/**
	 * Collapses every repayment section, hides the calculation container and clears the estimate,
	 * returning the screen to how it looked before the first prepare.
	 */
	public void resetScreen() {

		showPaymentFrequency(false);
		showRepayment(false);
		showRepaymentFirstDate(false);
		showRepaymentEndDate(false);
		showPaymentCalculation(false);
		resetCalculation();

	}

	/**
	 * Returns null when the amount is in range, and otherwise the message to show. setData must
	 * have run first, because the empty case reads mStep1Data's first amount text. For example,
	 * with minimum 5000 and maximum 50000, 3000 gives error message 3047 followed by 5000 and the
	 * currency sign string, 60000 gives error message 3048, and 5000 or 50000 pass because both
	 * ends are inclusive.
	 */
	public String amountValidation(String aMinLoanAmount, String aMaxLoanAmount, String aTextAmount){

		String amountValidateMsg = null;

		if(TextUtils.isEmpty(aMinLoanAmount) || TextUtils.isEmpty(aMaxLoanAmount) || TextUtils.isEmpty(aTextAmount)){
			amountValidateMsg = mStep1Data.getMessagesMap().getLoanAmountTxt().get(0).getScreenCommentText();

		} else {
			// All three strings are parsed with Float.valueOf, so a non-numeric value throws
			// NumberFormatException here.
			double minLoanAmount = Float.valueOf(aMinLoanAmount);
			double maxLoanAmount = Float.valueOf(aMaxLoanAmount);
			double loanAmount = Float.valueOf(aTextAmount);

			if (loanAmount < minLoanAmount) {
				amountValidateMsg = String.format("%s %s %s", getErrorManager().getErrorMessage(3047),
						aMinLoanAmount, getContext().getString(R.string.nis_sign));

			} else if (loanAmount > maxLoanAmount) {
				amountValidateMsg = getErrorManager().getErrorMessage(3048);
			}
		}

		return amountValidateMsg;
	}


	/**
	 * Reports isCalculated, which is true only between a successful estimate and the next reset.
	 */
	public boolean isCalculateInterest(){
		return isCalculated;
	}

	public boolean isAmountValid() {
		return isAmountValid;
	}

	public boolean isRepaymentChoose() {
		return isRepaymentChoose;
	}

	public boolean isLoanPurposeChoose() {
		return isLoanPurposeChoose;
	}

	public void setAmountValid(boolean aAmountValid) {
		isAmountValid = aAmountValid;
	}

	/**
	 * Delegates to the base step's getFyiClicked.
	 */
	public boolean isFyiClicked(){
		return getFyiClicked();
	}

	/**
	 * Accessibility counterpart of onTextWatch. With a non-empty amount inside the minimum and
	 * maximum, both inclusive, the typed period field becomes clickable and the amount is marked
	 * valid. An empty or out-of-range amount makes the field unclickable and marks the amount
	 * invalid.
	 */
	private void onAccessibilityModeTextWatch(String minLoanAmount, String maxLoanAmount) {
		if (mLoanAmountEditText.getText().trim().length() != 0 &&
				Float.valueOf(mLoanAmountEditText.getText().trim()) >= Float.valueOf(minLoanAmount)
				&& Float.valueOf(mLoanAmountEditText.getText().trim()) <= Float.valueOf(maxLoanAmount)) {
			if (!mChoosePeriodEditText.isClickable()) {
				mChoosePeriodEditText.setClickable(true);
			}
			setAmountValid(true);
		} else {
			if (mChoosePeriodEditText.isClickable()) {
				mChoosePeriodEditText.setClickable(false);

			}
			setAmountValid(false);
		}
	}

	/**
	 * Seekbar gate. The bar is enabled and the amount marked valid only when the bar's progress is
	 * above zero and the trimmed amount lies inside the bounds, both inclusive. With bounds 5000
	 * and 50000, typing 4999 disables the bar and 5000 enables it. The isDisabled checks skip
	 * recolouring a bar that is already in the wanted state.
	 */
	private void onTextWatch(String minLoanAmount, String maxLoanAmount) {
		if (mChoosePeriodSeekBar.getProgress() > 0
				&& mLoanAmountEditText.getText().trim().length() != 0
				&& Float.valueOf(mLoanAmountEditText.getText().trim()) >= Float.valueOf(minLoanAmount)
				&& Float.valueOf(mLoanAmountEditText.getText().trim()) <= Float.valueOf(maxLoanAmount)) {
			if (mChoosePeriodSeekBar.isDisabled()) {
				mChoosePeriodSeekBar.enableSeekBar(ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_enable_color),
						ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_disable_color));
			}
			setAmountValid(true);
		} else {
			if (!mChoosePeriodSeekBar.isDisabled()) {
				mChoosePeriodSeekBar.disableSeekBar(ContextCompat.getColor(getContext(), R.color.credit_loan_step_1_seekbar_disable_color));

			}
			setAmountValid(false);
		}
	}
}
