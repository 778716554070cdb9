/*
 * Final confirmation step of a one-click transfer wizard. It shows the completed transfer, lets
 * the user text the beneficiary and share the details. onCreateViewInit binds the views and wires
 * the scroll shadow and send-SMS button, and in the business app it hides the balance and SMS
 * sections. initFieldsData must then be called with the server response; it fills every field and
 * builds mBeneficiaryBody and mReceiverBankAndBranch, which the click listeners read later. On
 * send, getBeneficiaryData refreshes the body's phone parts from the contact field and hands the
 * body to the hosting OneClickMainActivity.
 */
package com.valvinia.mobile.commonwizards.oneclick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.onelick.OneClickSendSmsBody;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep3Response;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.custom.CircleScaledImageView;
import com.valvinia.mobile.ui.custom.SuccessfulFinishLayout;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.dialogs.InfoMessageDialog;
import com.valvinia.mobile.ui.sharing.SharingActivity;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.WizardPhoneNumberEditText;
import com.google.inject.Inject;

import java.util.ArrayList;

/**
 * Wizard step whose view fields are bound once in onCreateViewInit and filled from a response in
 * initFieldsData.
 */
public class OneClickStep3 extends AbstractWizardStep {

	private ImageView mOneClickInfo;
	private AutoResizeTextView mBalance;
	private AutoResizeTextView mBalanceText;
	private ImageView mBalanceSeparator;
	private AutoResizeTextView mBalanceToWithdrawal;
	private FontableTextView mSmsText;
	private ImageView mSmsTextSeparator;
	private ImageView mSmsTextInfo;
	
	private FontableTextView mSuccessDetails;
	private SuccessfulFinishLayout mSuccessLayout;
	private MultiScrollView mScroll;
	
	private LinearLayout mSenderLayout;
	private FontableTextView mSenderName;
	private FontableTextView mSenderFullAccount;
	private DecimalTextView mAmount;
	private CircleScaledImageView mReceiverIcon;
	private FontableTextView mReceiverName;
	private FontableTextView mReceiverFullAcocunt;
	/**
	 * Built in initFieldsData from the response; getBeneficiaryData overwrites its phone prefix
	 * and number from the contact field just before the SMS request is sent.
	 */
	private OneClickSendSmsBody mBeneficiaryBody;

	private SharingRelativeLayout mSharingWizardsRL;
	
	private FontableButton mSendSms;
	private LinearLayout mSmsSent;
	
	private FontableTextView mTransferDate;
	private FontableTextView mRequestDate;
	private FontableTextView mEventNumber;

	private FontableTextView mTransferComment;
	private FontableTextView mTransferCommentLabel;
	private LinearLayout mTransferCommentLayout;

	private View mCommission;
	private View mFyi;
	
	private LinearLayout mContactLayout;
	private LinearLayout mTransferDateLayout;

	private WizardPhoneNumberEditText mContact;
	
	/**
	 * The two leading characters a typed number must have before the send-SMS click will submit
	 * it.
	 */
	private static String START_PHONE_NUMBER = "05";

	/**
	 * Injected and passed to ViewUtils.reportDWHshare each time the user opens the sharing screen.
	 */
	@Inject
	private IGeneralDataRestInvocation sharingInvocation;

	private ImageView mScrollShadow;
	/**
	 * Credited bank name, branch number and branch name without the account number; the share list
	 * uses this instead of the full receiver text shown on screen.
	 */
	private String mReceiverBankAndBranch;
	
	/**
	 * Inflates the layout, binds every view, sets accessibility descriptions and attaches
	 * listeners that need no response data. The returned view is used by initFieldsData, so it
	 * must run first.
	 */
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v  = inflater.inflate(R.layout.one_click_step3_layout, container, false);
		mScrollShadow = (ImageView) v.findViewById(R.id.one_click_s3_scroll_shadow);
		mScroll = (MultiScrollView) v.findViewById(R.id.one_click_s3_scroll_view);

		mSuccessLayout = (SuccessfulFinishLayout) v.findViewById(R.id.one_click_s3_success_layout);
		mSuccessDetails = (FontableTextView) v.findViewById(R.id.one_click_s3_success_details);
		mOneClickInfo = (ImageView) v.findViewById(R.id.one_s3_click_info);
		mOneClickInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		
		mBalance = (AutoResizeTextView) v.findViewById(R.id.one_click_s3_balance);
		mBalanceText = (AutoResizeTextView) v.findViewById(R.id.one_click_s3_balance_text);
		mBalanceSeparator = (ImageView) v.findViewById(R.id.one_click_s3_horizontal_seperator);
		mBalanceToWithdrawal = (AutoResizeTextView) v.findViewById(R.id.one_click_s3_balance_to_withdrawl);
		
		mSenderLayout = (LinearLayout) v.findViewById(R.id.one_click_s3_sender_name_layout);
		mSenderName = (FontableTextView) v.findViewById(R.id.one_click_s3_sender_name);
		mSenderFullAccount = (FontableTextView) v.findViewById(R.id.one_click_s3_sender_details);
		mAmount = (DecimalTextView) v.findViewById(R.id.one_click_s3_amount);

		mReceiverIcon = (CircleScaledImageView) v.findViewById(R.id.one_click_s3_receiver_icon);
		mReceiverName = (FontableTextView) v.findViewById(R.id.one_click_s3_receiver_name);
		mReceiverFullAcocunt = (FontableTextView) v.findViewById(R.id.one_click_s3_receiver_details);

		mSharingWizardsRL = (SharingRelativeLayout) v.findViewById(R.id.sharingWizardsRL);
		mSharingWizardsRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShare());
		
		mSendSms = (FontableButton) v.findViewById(R.id.one_click_s3_contact_send_sms);
		mSmsSent = (LinearLayout) v.findViewById(R.id.one_click_s3_contact_sms_sent);

		mTransferDate = (FontableTextView) v.findViewById(R.id.one_click_s3_transfer_date_value);
		mRequestDate = (FontableTextView) v.findViewById(R.id.one_click_s3_request_date_value);
		mEventNumber = (FontableTextView) v.findViewById(R.id.one_click_s3_event_value);

		mTransferCommentLabel = (FontableTextView) v.findViewById(R.id.one_click_s3_comment);
		mTransferCommentLayout = (LinearLayout) v.findViewById(R.id.one_click_s3_comment_layout);
		mTransferComment = (FontableTextView) v.findViewById(R.id.one_click_s3_comment_value);
		
		
		mSmsTextSeparator = (ImageView) v.findViewById(R.id.oc_shadowTop);
		mSmsTextInfo = (ImageView) v.findViewById(R.id.one_click_s3_sms_text_info);
		mSmsTextInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		mSmsText = (FontableTextView) v.findViewById(R.id.one_click_s3_sms_text);
		
		mContactLayout = (LinearLayout) v.findViewById(R.id.one_click_s3_contact_layout);
		mContact = (WizardPhoneNumberEditText) v.findViewById(R.id.one_click_s3_contact);
		mTransferDateLayout = (LinearLayout) v.findViewById(R.id.one_click_s3_transfer_date_layout);
		// Matches the length of 10 that the send-SMS click requires.
		mContact.setMaxTextLength(10);
		mContact.getAutoCompleteText().setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getTypePhoneNumber());
		// Hides the field's description view from accessibility services, so a screen reader
		// announces only the input's own "type phone number" description.
		ViewCompat.setImportantForAccessibility(mContact.getDescriptionView(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		
		mCommission = v.findViewById(R.id.one_click_s3_commission);
		mFyi = v.findViewById(R.id.one_click_s3_fyi);

		// Shows the top shadow only while the content is scrolled: t equal to 0 means the top is
		// visible, so the shadow is hidden.
		mScroll.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener() {
			
			@Override
			public void onScrollChanged(MultiScrollView v, int l, int t, int oldl, int oldt) {
				if(t == 0)
					mScrollShadow.setVisibility(View.INVISIBLE);
				else{
					// Checks the current state first, so repeated scroll events do not reset a
					// shadow that is already visible.
					if(mScrollShadow.getVisibility() == View.INVISIBLE)
						mScrollShadow.setVisibility(View.VISIBLE);
				}
			}
		});
		mSendSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure. Empty text shows alert 1
				// with the phone error message; any length other than 10 shows alert 87; a first
				// pair other than "05" also shows alert 87. Example: "0521234567" passes;
				// "521234567" fails on length.
				if(mContact.getText().equals("")){
					getErrorManager().openAlertDialog(getActivity(), 1, " " + getActivity().getString(R.string.one_click_step3_error_phone));
				} else if(mContact.getText().length() != 10){
					getErrorManager().openAlertDialog(getActivity(), 87);
				} else if(!mContact.getText().substring(0, 2).equals(START_PHONE_NUMBER)){
					getErrorManager().openAlertDialog(getActivity(), 87);
				}else{
					((OneClickMainActivity)getActivity()).sendSmsToBeneficiary(getBeneficiaryData());
					mSendSms.setVisibility(View.GONE);
					mSmsSent.setVisibility(View.VISIBLE);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getString(R.string.one_click_step3_sms_sent));
				}
			}
		});
		
		// The business app has no balance or SMS section. The withdrawal-balance view gets a new
		// layout weight so it takes the space the hidden views leave.
		if(UserSessionData.getInstance().isBusinessApp()){
			mBalance.setVisibility(View.GONE);
			mBalanceText.setVisibility(View.GONE);
			mBalanceSeparator.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mBalanceToWithdrawal.getLayoutParams();
			lp.weight = 68;
			mBalanceToWithdrawal.setLayoutParams(lp);
			
			mSmsTextSeparator.setVisibility(View.GONE);
			mSmsTextInfo.setVisibility(View.GONE);
			mSmsText.setVisibility(View.GONE);
			mContactLayout.setVisibility(View.GONE);
		}
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Nothing to restore when the user comes back to this step.
	 */
	@Override
	public void onReenterStep() {
	}

	/**
	 * Always allows the step to finish once the base class has run.
	 */
	@Override
	public boolean onFinishStep() {
		super.onFinishStep();
		return true;
	}
	
	/**
	 * Fills the view from the transfer result. Preconditions: onCreateViewInit has run and the
	 * host is OneClickMainActivity. Listeners set here capture response, so dialogs and sharing
	 * show this response's values.
	 */
	public void initFieldsData(final OneClickStep3Response response){
		
		getUserSessionData().setFirstTimeOneClick(false);
						                        
		mBalance.setText(response.getFormattedCurrentBalance());
		mBalanceToWithdrawal.setText(response.getFormattedWithdrawalBalance());
		
		// The transfer date row appears only when the future-event switch or the exceeding-amount
		// code is "1". The same test at the end of this method opens the FYI panel.
		if("1".equals(response.getFutureEventSwitch()) || "1".equals(response.getDeliveryAmountExceedingCode())){
			mTransferDate.setText(response.getFormattedDeliveryDateForMobile());
			mTransferDateLayout.setVisibility(View.VISIBLE);
		}

		mOneClickInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before its title, background and text are set, and each
				// click builds a new one.
				InfoMessageDialog id = new InfoMessageDialog(getActivity());
				id.show();
				id.setTitle(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoTitle());
				id.setBackgroundDrawable(R.drawable.white_round_edges_oval_with_fill);
				id.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoText());
			}
		});	
		
		mSuccessLayout.setTextFont("BranotecM.TTF");
		mSuccessLayout.setSuccessText(response.getAcceptanceMessage());
		
		// Only the first info message is displayed; a null or empty list hides the details line.
		if(response.getInfoMessages() != null 
		&& response.getInfoMessages().size() > 0){
			mSuccessDetails.setText(response.getInfoMessages().get(0).getMessageDescription());
			mSuccessDetails.setVisibility(View.VISIBLE);
		}else{
			mSuccessDetails.setVisibility(View.GONE);
		}
		
		mSenderName.setText(response.getPayingAccountName());
		// The account number is the second space-separated token of the selected account. For "12
		// 345678" it is "345678".
		mSenderFullAccount.setText( String.format("%s %s - %s, %s %s", 
												  getActivity().getString(R.string.one_click_bank_hapoalim_desc), 
												  response.getPayingBranchNumber(),
												  response.getPayingBranchName(),
												  getActivity().getString(R.string.one_click_step2_account),
												  getUserSessionData().getSelectedAccountNumber().split(" ")[1] ) );
		
		mAmount.setText(NumberUtils.formatNisNumber(response.getEventAmount(), getString(R.string.nis_sign)));

		// The number from step 1 is preferred. When it is empty, the response's prefix and number
		// are joined, for example "052" + "1234567" gives "0521234567", but only when both are
		// non-null.
		String phoneNumber = ((OneClickMainActivity) getActivity()).getStep1BeneficiaryPhoneNumber();
		if (TextUtils.isEmpty(phoneNumber) && response.getPhoneNumber() != null && response.getPhoneNumberPrefix() != null) {
			phoneNumber = response.getPhoneNumberPrefix().concat(response.getPhoneNumber());
		}

		// Looks up the contact photo in the background. A null bitmap leaves the receiver icon's
		// default image in place.
		new ContactThumbnailTask(getActivity(), phoneNumber, new ContactThumbnailTask.ContactThumbnailCallback() {
			@Override
			public void getContactThumbnail(Bitmap contactBitmap) {
				if (contactBitmap != null) {
					mReceiverIcon.setImageBitmap(contactBitmap);
					mReceiverIcon.invalidate();
				}
			}
		}).execute();

		mReceiverName.setText(response.getBeneficiaryName());
		mReceiverFullAcocunt.setText( String.format("%s %s - %s, %s %s", 
													response.getCreditedBankName(),
													response.getCreditedBranchNumber(),
													response.getCreditedBranchName(),
													getActivity().getString(R.string.one_click_step2_account),
													response.getCreditedAccountNumber()) );
		mReceiverBankAndBranch = String.format("%s %s - %s",
				response.getCreditedBankName(),
				response.getCreditedBranchNumber(),
				response.getCreditedBranchName());
		mEventNumber.setText(response.getEventNumber());
		mRequestDate.setText(String.format("%s",response.getFormattedExecutingDateForMobile()));
		
		// Only the exact empty string hides the comment row; any other value is passed to setText.
		if(!"".equals(response.getPartyComment())){
			mTransferComment.setText(response.getPartyComment());
		} else {
			mTransferCommentLayout.setVisibility(View.GONE);
		}
		
		// Opens the SMS explanation dialog, replacing the RECEIVER and SENDER placeholders with
		// the beneficiary and paying account names.
		mSmsTextInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoMessageDialog id = new InfoMessageDialog(getActivity());
				id.show();
				id.setTitle(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizards3SmsTextTitle());
				id.setBackgroundDrawable(R.drawable.sms_yellow_bubble);
				id.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizards3SmsText().replace("RECEIVER", response.getBeneficiaryName())
						                                                                                 .replace("SENDER", response.getPayingAccountName()));
			}
		});	
		
		// Builds label/value pairs from the texts currently on screen, so it reflects whatever
		// initFieldsData wrote. The transfer date is always included, even when its row is hidden;
		// the comment is added only when non-empty.
		mSharingWizardsRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrittercismManager.beginTransaction("Sharing Data Flow");
				ArrayList<SharingWizardsData> sharingWizardsDataArr = new ArrayList<SharingWizardsData>();
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_sender_name), mSenderName.getText().toString()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_receiver_name), mReceiverName.getText().toString()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_receiver_full_account), mReceiverBankAndBranch));
				// Removes the currency sign and the space after it, then prepends the sign with no
				// space. If the view shows the sign, a space and 100.00, the shared value is the
				// sign directly followed by 100.00.
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_amount), getString(R.string.nis_sign) + mAmount.getText().toString().replace(getString(R.string.nis_sign) + " ", "")));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_transfer_date), mTransferDate.getText().toString()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_request_date), mRequestDate.getText().toString()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_event_number), mEventNumber.getText().toString()));
				
				if (!TextUtils.isEmpty(mTransferComment.getText().toString())) {
					sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_oc_transfer_comment_biz), mTransferComment.getText().toString()));
				}
				
				// Reports the share through the injected invocation, then opens SharingActivity in
				// wizard-input mode with the title and the pair list.
				ViewUtils.reportDWHshare(sharingInvocation, getActivity());
				Intent i = new Intent(getActivity(), SharingActivity.class);
				i.putExtra(SharingActivity.SHARING_TOP_TITLE, getString(R.string.sharing_oc_operation_title));
				i.putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WIZARDS_INPUT);
				i.putParcelableArrayListExtra(SharingActivity.SHARING_WIZARDS_DATA, sharingWizardsDataArr);
				startActivity(i);
			}
		});	
		
		// Replaces the NAME placeholder in the SMS label with the beneficiary name.
		mSmsText.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS3SmsLabel().replace("NAME", response.getBeneficiaryName()));
		

		mContact.setThreshold(1000);
		// Pre-fills the editable contact with the resolved number, which may be empty.
		mContact.setText(phoneNumber);
		// Posted so the scroll to the top happens after the new texts have been laid out.
		mContactLayout.post(new Runnable() {
			@Override
			public void run() {
				mScroll.fullScroll(View.FOCUS_UP);
			}
		});
		mContactLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		// Splits the number into a three-character prefix and the rest, for example "0521234567"
		// into "052" and "1234567". A number shorter than three characters throws in substring,
		// and both parts stay empty.
		String phonePrefix = "";
		String phone = "";
		if (!TextUtils.isEmpty(phoneNumber)) {
			try {
				phonePrefix = phoneNumber.substring(0, 3);
				phone = phoneNumber.substring(3);
			} catch (Exception e) {
			}
		}
		// The phone parts here are only initial values; getBeneficiaryData replaces them with the
		// contact field's current text.
		mBeneficiaryBody = new OneClickSendSmsBody(response.getBeneficiaryName(), response.getEventNumber(), phone, phonePrefix, response.getCreditedBankNumber(), response.getCreditedBranchNumber(), 
				   response.getCreditedAccountNumber(), response.getDeliveryAmountExceedingCode(), response.getFutureEventSwitch());
		response.getFullDisclosureData().setCommissionSavingSwitch(response.getCommissionSavingSwitch());
		// Fills AMOUNT with the currency sign and the branch net commission. The business app then
		// blanks this text before the commission panel is built from the disclosure data.
		response.getFullDisclosureData().setCommissionSavingText(getUserSessionData().getMutualData().getCommissionStrings().getCommissionSavingText().replace("AMOUNT", getString(R.string.nis_sign) + response.getBranchNetCommissionAmount()));
		if (UserSessionData.getInstance().isBusinessApp()) {
			response.getFullDisclosureData().setCommissionSavingText("");
		}
		
		initCommissionLeadership(mCommission, response.getFullDisclosureData(), mScroll);

		// In the business app, the second business FYI text is appended only for a non-future
		// transfer sent to branch approval with existing messages, and the business remarks are
		// appended whenever there is any text. Each addition is preceded by two line separators.
		String fyi = response.getConcatenatedMessages();
		String newLine = System.getProperty("line.separator") + System.getProperty("line.separator");
		if(UserSessionData.getInstance().isBusinessApp()){
			if ("0".equals(response.getFutureEventSwitch()) && "1".equals(response.getTransferredToBranchApprovalSwitch()) && !fyi.isEmpty()) {
				fyi = fyi.concat(newLine + getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS3BusinessFYI2());
			}
			
			if (!fyi.isEmpty()) {
				fyi = fyi.concat(newLine + response.getBusinessConcatenatedRemarks());
			}
		}
		// An empty result hides the FYI panel instead of building it.
		if (!fyi.isEmpty()) {
			initFyi(mFyi, fyi, mScroll);
		}else{
			mFyi.setVisibility(View.GONE);
		}
		
		// Opens the FYI panel automatically under the same condition that shows the transfer date
		// row.
		if("1".equals(response.getFutureEventSwitch()) || "1".equals(response.getDeliveryAmountExceedingCode())){
			mFyi.performClick();
		}
		
		// Two delayed scrolls to the top, 200 ms after posting, so the screen opens at its top
		// after the FYI click and the panels have changed the layout.
		mScroll.postDelayed(new Runnable() {

			@Override
			public void run() {
				mScroll.fullScroll(View.FOCUS_UP);
			}
		}, 200);
		mFyi.postDelayed(new Runnable() {

			@Override
			public void run() {
				mScroll.fullScroll(View.FOCUS_UP);
			}
		}, 200);
		mScroll.invalidate();
	}

	/**
	 * Refreshes the body's phone parts from the contact field: the first three characters become
	 * the prefix and the rest the number. Text shorter than three characters throws in substring,
	 * the error is ignored, and the body keeps its earlier values. Returns the same instance each
	 * time; it is null until initFieldsData has run.
	 */
	public OneClickSendSmsBody getBeneficiaryData() {
		try{
			this.mBeneficiaryBody.setPhoneNumberPrefix(mContact.getText().substring(0,3));
			this.mBeneficiaryBody.setPhoneNumber(mContact.getText().substring(3));
		}catch(Exception e){
			
		}
		return this.mBeneficiaryBody;
	}
	
	public String getBeneficiaryPhoneNumber() {
		return mContact.getText();
	}
	
	/**
	 * A null number is ignored and the field keeps its current text.
	 */
	public void setBeneficiaryPhoneNumber(String phoneNumber) {
		if (phoneNumber != null) {
			mContact.setText(phoneNumber);
		}
	}
	
}
