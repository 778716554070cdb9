/*
 * Shows the final wizard step of a credit loan request, a confirmation screen with loan texts, a
 * finish title and a block of FYI notes. onCreateViewInit inflates the layout and binds every view
 * field through initViews. Those fields must be bound before initData fills them from a
 * CreditLoanStep3Response. initData picks the title from the last-approver switch and hands the
 * joined FYI text, through initFyiWithData, to the inherited initFlatFyi together with mFyiView
 * and mScrollView. Tapping the agreements container calls initPdfFile on the host
 * CreditLoanActivity.
 */
package com.valvinia.commonbankappservices.dravevex;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step3.CreditLoanStep3Response;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class CreditLoanStep3.
 */
public class CreditLoanStep3 extends AbstractWizardStep {


	/** The m loan type desc. */
	private FontableTextView mLoanTypeDesc;

	/** The m loan method desc. */
	private FontableTextView mLoanMethodDesc;

	/** The m account number desc. */
	private FontableTextView mAccountNumberDesc;

	/** The m loan take at. */
	private FontableTextView mLoanTakeAt;

	/** The m instructions desc. */
	private FontableTextView mInstructionsDesc;

	/** The m credit details. */
	private FontableTextView mCreditDetails;

	/** The m view agreement button. */
	private ImageView mViewAgreementButton;
	
	/** The m show agreements container. */
	private LinearLayout mShowAgreementsContainer;
	
	/** The m pdf url. */
	private String mPdfUrl;
	
	/** The m scroll view. */
	private MultiScrollView mScrollView;
	
	/** The m fyi view. */
	private View mFyiView;

	/** The m finish title. */
	private FontableTextView mFinishTitle;

	/**
	 * Gets its accessibility content description from the session's static data in initViews, not
	 * from the response.
	 */
	private ImageView mBankGratitude;
	
	/** The Constant LAST_SIGNATURE_4. */
	private final String LAST_SIGNATURE_4 = "4";
	
	/** The Constant LAST_SIGNATURE_1. */
	private final String LAST_SIGNATURE_1 = "1";

	/** The Constant NOT_LAST_SIGNATURE_2. */
	private final String NOT_LAST_SIGNATURE_2 = "2";
	
	/** The Constant NOT_LAST_SIGNATURE_3. */
	private final String NOT_LAST_SIGNATURE_3 = "3";

	/**
	 * Instantiates a new credit loan step3.
	 */
	public CreditLoanStep3() {
	}

	/* (non-Javadoc)
	 * @see com.valvinia.mobile.ui.wizard.AbstractWizardStep#onCreateViewInit(android.view.LayoutInflater, android.view.ViewGroup)
	 */
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// The view is not attached to container here, because the wizard framework attaches the
		// returned view. The cast on the next line requires the hosting activity to be a
		// CreditLoanActivity.
		View v = inflater.inflate(R.layout.credit_loans_step3_layout, container, false);
		((CreditLoanActivity) getActivity()).setSeperatorVisibility(true);

		// Binding happens here, so initData must not be called before onCreateViewInit, or the
		// fields are still null.
		initViews(v);
		return v;
	}

	/**
	 * Inits the views.
	 *
	 * @param v the v
	 */
	private void initViews(View v) {
		mLoanTypeDesc = (FontableTextView) v.findViewById(R.id.loan_type_description);
		mLoanMethodDesc = (FontableTextView) v.findViewById(R.id.loan_method_description);
		mAccountNumberDesc = (FontableTextView) v.findViewById(R.id.account_number_desc);
		mLoanTakeAt = (FontableTextView) v.findViewById(R.id.take_action_at);
		mInstructionsDesc = (FontableTextView) v.findViewById(R.id.instruction_desc);
		mCreditDetails = (FontableTextView) v.findViewById(R.id.credit_details);
		mViewAgreementButton = (ImageView) v.findViewById(R.id.view_agreement_button);
		mShowAgreementsContainer = (LinearLayout) v.findViewById(R.id.show_agreements_container);
		mScrollView = (MultiScrollView) v.findViewById(R.id.scroll_view);
		mFyiView = v.findViewById(R.id.fyi_legal_reminders);
		mFinishTitle = (FontableTextView) v.findViewById(R.id.finish_title);

		mBankGratitude = (ImageView) v.findViewById(R.id.oc3_imgToda);
		
		// Each link of the session chain is checked before use. The description is set only when
		// the thanks string is non-empty; otherwise the layout's own description stays.
		if(UserSessionData.getInstance().getStaticDataObject() != null && UserSessionData.getInstance().getStaticDataObject()
	        	.getAccessibilityData() != null && UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
	        	.getAccessibilityStrings() != null && !TextUtils.isEmpty(UserSessionData.getInstance().getStaticDataObject()
	        	.getAccessibilityData().getAccessibilityStrings().getThanksForChoosing())){
	        mBankGratitude.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
	        		.getAccessibilityStrings().getThanksForChoosing());
	     }
	}
	
	/**
	 * Inits the data.
	 *
	 * @param step3Response the step3 response
	 */
	public void initData(CreditLoanStep3Response step3Response){
		// The click listener is attached here rather than in initViews, so the agreements
		// container does nothing until initData runs.
		setViewAgreementListener();
		// step3Response and its messages map must be non-null, because getMessagesMap() is
		// dereferenced without a check. Each of these text views shows only the first entry's
		// screen text, and a null or empty list leaves the layout's text unchanged.
		if(step3Response.getMessagesMap().getLoanTxtOnScreenTxt() != null && step3Response.getMessagesMap().getLoanTxtOnScreenTxt().size() > 0)mLoanTypeDesc.setText(step3Response.getMessagesMap().getLoanTxtOnScreenTxt().get(0).getScreenCommentText());
		// Set without a check, unlike the message-map fields around it.
		mLoanMethodDesc.setText(step3Response.getLoanRequestedPurposeDescription());
		if(step3Response.getMessagesMap().getLoanAccountTxt() != null && step3Response.getMessagesMap().getLoanAccountTxt().size() > 0)mAccountNumberDesc.setText(step3Response.getMessagesMap().getLoanAccountTxt().get(0).getScreenCommentText());
		if(step3Response.getMessagesMap().getLoanapprovedTxt() != null && step3Response.getMessagesMap().getLoanapprovedTxt().size() > 0) mLoanTakeAt.setText(step3Response.getMessagesMap().getLoanapprovedTxt().get(0).getScreenCommentText());
		if(step3Response.getMessagesMap().getLoanDetails1Txt() != null && step3Response.getMessagesMap().getLoanDetails1Txt().size() > 0) mInstructionsDesc.setText(step3Response.getMessagesMap().getLoanDetails1Txt().get(0).getScreenCommentText());
		if(step3Response.getMessagesMap().getLoanDetails2Txt() != null && step3Response.getMessagesMap().getLoanDetails2Txt().size() > 0) mCreditDetails.setText(step3Response.getMessagesMap().getLoanDetails2Txt().get(0).getScreenCommentText());

		// Collects the screen text of every FYI entry in order; a null FYI list yields an empty
		// list.
		List<String> messages = new ArrayList<>();
		if(step3Response.getMessagesMap().getMessagesFYI() != null) for(int i = 0; i < step3Response.getMessagesMap().getMessagesFYI().size(); i++){
			messages.add(step3Response.getMessagesMap().getMessagesFYI().get(i).getScreenCommentText());
		}

		// getLastApproverSwitch() must be non-null. For "4" or "1" the last-signature title is
		// shown, with no info text. A value outside "1" to "4" matches neither branch, so the
		// title keeps its layout text and the FYI view is never filled.
		if(step3Response.getLastApproverSwitch().equals(LAST_SIGNATURE_4) || step3Response.getLastApproverSwitch().equals(LAST_SIGNATURE_1)){
			mFinishTitle.setText(getResources().getString(R.string.credit_loan3_last_signature_successfully_received));
			initFyiWithData(messages,"");
		} else if(step3Response.getLastApproverSwitch().equals(NOT_LAST_SIGNATURE_2) || step3Response.getLastApproverSwitch().equals(NOT_LAST_SIGNATURE_3)){
			mFinishTitle.setText(getResources().getString(R.string.credit_loan3_not_last_signature_successfully_received));
			// For "2" or "3" the first infoTxt entry's text is put before the FYI notes when it is
			// non-empty; otherwise "" is passed and only the notes are shown.
			initFyiWithData(messages, (step3Response.getMessagesMap() != null && step3Response.getMessagesMap().getInfoTxt() != null && step3Response.getMessagesMap().getInfoTxt().size() > 0 && !TextUtils.isEmpty(step3Response.getMessagesMap().getInfoTxt().get(0).getScreenCommentText())) ? step3Response.getMessagesMap().getInfoTxt().get(0).getScreenCommentText() : "");
		}

	}

	/**
	 * Inits the fyi with data.
	 *
	 * @param fyiData the fyi data
	 */
	private void initFyiWithData(List<String> fyiData, String infoText) {
		// Each item is followed by " \n"; for example, ["A", "B"] gives "A \nB \n".
		String fyiString = "";

		for (String str : fyiData) {
			fyiString = fyiString.concat(String.format("%s \n", str));
		}

		// With infoText "I" and the example above, the text is "I\n\nA \nB \n". With an empty
		// fyiData and no info text, initFlatFyi receives "".
		if(!TextUtils.isEmpty(infoText)){
			initFlatFyi(mFyiView, String.format("%s\n\n%s", infoText, fyiString), mScrollView);
		} else {
			initFlatFyi(mFyiView, String.format("%s", fyiString), mScrollView);
		}
	}

	/**
	 * Sets the view agreement listener.
	 */
	private void setViewAgreementListener(){
		// Each call to initData replaces the previous listener rather than adding another.
		mShowAgreementsContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CreditLoanActivity)getActivity()).initPdfFile();
			}
		});
	}
}
