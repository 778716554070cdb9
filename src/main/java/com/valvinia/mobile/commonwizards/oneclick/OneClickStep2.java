/*
 * Shows a one-click transfer step as a read-only summary: balances, sender and receiver details,
 * amount, optional transfer date, comment, SMS notice, commission and FYI text, filled from a
 * OneClickStep2Response. onCreateViewInit inflates the layout, caches every view in fields and
 * wires the scroll shadow, so initFieldsData must run after it and on the UI thread. Wizard text,
 * accessibility strings and the business-app flag come from the UserSessionData singleton, and in
 * the business app the balance views, commission saving text and FYI content differ.
 */
package com.valvinia.mobile.commonwizards.oneclick;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep2Response;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.asynctasks.ContactThumbnailTask;
import com.valvinia.mobile.ui.custom.CircleScaledImageView;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.dialogs.InfoMessageDialog;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

/**
 * Wizard step whose only state is the views cached by onCreateViewInit; it never stores the
 * response it displays.
 */
public class OneClickStep2 extends AbstractWizardStep
{

	private ImageView mOneClickInfo;
	private AutoResizeTextView mBalance;
	private AutoResizeTextView mBalanceText;
	private ImageView mBalanceSeparator;
	private AutoResizeTextView mBalanceToWithdrawal;
	private LinearLayout mSenderLayout;
	private FontableTextView mSenderName;
	private FontableTextView mSenderFullAccount;
	private DecimalTextView mAmount;
	private CircleScaledImageView mReceiverIcon;
	private FontableTextView mReceiverName;
	private FontableTextView mReceiverFullAcocunt;
	private LinearLayout mTransferDateLayout;
	private FontableTextView mTransferDate;
	private FontableTextView mTransferComment;
	private LinearLayout mTransferCommentLayout;
	private FontableTextView mSmstext;
	private FontableTextView mSmstextDesc;
	private MultiScrollView mScroll;
	/**
	 * Plain views handed to the inherited initCommissionLeadership and initFyi, which fill them
	 * together with the scroll view.
	 */
	private View mCommission;
	private View mFyi;

	/**
	 * Visible only while the scroll view is away from its top edge.
	 */
	private ImageView mScrollShadow;
	private ImageView mSmstextSeparator;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
	{

		LinearLayout.LayoutParams lp;

		View v = inflater.inflate(R.layout.one_click_step2_layout, container, false);

		mScrollShadow = (ImageView) v.findViewById(R.id.one_click_s2_scroll_shadow);
		mScroll = (MultiScrollView) v.findViewById(R.id.one_click_s2_scroll_view);

		mOneClickInfo = (ImageView) v.findViewById(R.id.one_s2_click_info);
		mOneClickInfo.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

		mBalance = (AutoResizeTextView) v.findViewById(R.id.one_click_s2_balance);
		mBalanceText = (AutoResizeTextView) v.findViewById(R.id.one_click_s2_balance_text);
		mBalanceSeparator = (ImageView) v.findViewById(R.id.one_click_s2_horizontal_seperator);
		mBalanceToWithdrawal = (AutoResizeTextView) v.findViewById(R.id.one_click_s2_balance_to_withdrawl);
		mSenderLayout = (LinearLayout) v.findViewById(R.id.one_click_s2_sender_name_layout);
		mSenderName = (FontableTextView) v.findViewById(R.id.one_click_s2_sender_name);
		mSenderFullAccount = (FontableTextView) v.findViewById(R.id.one_click_s2_sender_details);
		mAmount = (DecimalTextView) v.findViewById(R.id.one_click_s2_amount);
		mReceiverIcon = (CircleScaledImageView) v.findViewById(R.id.one_click_s2_receiver_icon);
		mReceiverName = (FontableTextView) v.findViewById(R.id.one_click_s2_receiver_name);
		mReceiverFullAcocunt = (FontableTextView) v.findViewById(R.id.one_click_s2_receiver_details);
		mTransferDateLayout = (LinearLayout) v.findViewById(R.id.one_click_s2_transfer_date_layout);
		mTransferDate = (FontableTextView) v.findViewById(R.id.one_click_s2_transfer_date_value);
		mTransferComment = (FontableTextView) v.findViewById(R.id.one_click_s2_comment_value);
		mTransferCommentLayout = (LinearLayout) v.findViewById(R.id.one_click_s2_comment_layout);
		mSmstext = (FontableTextView) v.findViewById(R.id.one_click_s2_sms_text);
		mSmstextDesc = (FontableTextView) v.findViewById(R.id.one_click_s2_sms_text_desc);
		mSmstextSeparator = (ImageView) v.findViewById(R.id.one_click_s2_sms_text_separator);

		mCommission = v.findViewById(R.id.one_click_s2_commission);
		mFyi = v.findViewById(R.id.one_click_s2_fyi);

		// The shadow tracks the vertical offset t: at t of 0 it is hidden, and at any other
		// offset, such as 40, it is made visible if it was invisible.
		mScroll.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener()
		{

			@Override
			public void onScrollChanged(MultiScrollView v, int l, int t, int oldl, int oldt)
			{
				if (t == 0)
				{
					mScrollShadow.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (mScrollShadow.getVisibility() == View.INVISIBLE)
					{
						mScrollShadow.setVisibility(View.VISIBLE);
					}

				}

			}
		});

		// In the business app the current balance, its label and separator are hidden.
		if (UserSessionData.getInstance().isBusinessApp())
		{
			mBalance.setVisibility(View.GONE);
			mBalanceText.setVisibility(View.GONE);
			mBalanceSeparator.setVisibility(View.GONE);
			// The params object is changed and then set back, because setLayoutParams is what
			// makes the view request a layout with the new weight of 68.
			lp = (LinearLayout.LayoutParams) mBalanceToWithdrawal.getLayoutParams();
			lp.weight = 68;
			mBalanceToWithdrawal.setLayoutParams(lp);
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep()
	{
	}

	@Override
	public boolean onFinishStep()
	{
		super.onFinishStep();
		return true;
	}

	/**
	 * Fills the views cached by onCreateViewInit; calling it before they exist would fail on the
	 * first setText.
	 */
	public void initFieldsData(final OneClickStep2Response response)
	{
		mBalance.setText(response.getFormattedCurrentBalance());
		mBalanceToWithdrawal.setText(response.getFormattedWithdrawalBalance());

		// The dialog's title and text are read from the session each time the info icon is tapped,
		// and the dialog is shown before they are set.
		mOneClickInfo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				InfoMessageDialog id = new InfoMessageDialog(getActivity());
				id.show();
				id.setTitle(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoTitle());
				id.setBackgroundDrawable(R.drawable.white_round_edges_oval_with_fill);
				id.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardInfoText());
			}
		});

		mSenderName.setText(response.getPayingAccountName());
		// The account shown is the second space-separated token of the selected account number, so
		// "12 345678" gives "345678"; that string needs some text after its first space or the
		// index is out of range.
		mSenderFullAccount.setText(String.format("%s %s - %s, %s %s", getActivity().getString(R.string.one_click_bank_hapoalim_desc), response.getPayingBranchNumber(), response.getPayingBranchName(),
				getActivity().getString(R.string.one_click_step2_account), getUserSessionData().getSelectedAccountNumber().split(" ")[1]));
		mAmount.setText(NumberUtils.formatNisNumber(response.getEventAmount(), getString(R.string.nis_sign)));

		// Use the phone number from step 1; if empty, build it from the
		// response's prefix and number
		String phoneNumber = ((OneClickMainActivity) getActivity()).getStep1BeneficiaryPhoneNumber();
		if (TextUtils.isEmpty(phoneNumber))
		{
			if (response.getPhoneNumber() != null && response.getPhoneNumberPrefix() != null)
			{
				// The prefix comes first, so a prefix "05" and number "1234567" give "051234567";
				// if either part is null the number stays empty.
				phoneNumber = response.getPhoneNumberPrefix().concat(response.getPhoneNumber());
			}
		}
		// The thumbnail is looked up off the UI thread; when no bitmap comes back the icon keeps
		// its current image, and invalidate forces a redraw with the new one.
		new ContactThumbnailTask(getActivity(), phoneNumber, new ContactThumbnailTask.ContactThumbnailCallback()
		{

			@Override
			public void getContactThumbnail(Bitmap contactBitmap)
			{
				if (contactBitmap != null)
				{
					mReceiverIcon.setImageBitmap(contactBitmap);
					mReceiverIcon.invalidate();
				}

			}
		}).execute();

		mReceiverName.setText(response.getBeneficiaryName());
		mReceiverFullAcocunt.setText(String.format("%s %s - %s, %s %s", response.getCreditedBankName(), response.getCreditedBranchNumber(), response.getCreditedBranchName(),
				getActivity().getString(R.string.one_click_step2_account), response.getCreditedAccountNumber()));

		// Either switch equal to "1" shows the date row; any other value, including null, hides
		// it.
		if ("1".equals(response.getFutureEventSwitch()) || "1".equals(response.getDeliveryAmountExceedingCode()))
		{
			mTransferDate.setText(response.getFormattedDeliveryDateForMobile());
			mTransferDateLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mTransferDateLayout.setVisibility(View.GONE);
		}

		// Only an exact empty string hides the row; a null comment is not equal to "" and so shows
		// the row with null text.
		if (!"".equals(response.getPartyComment()))
		{
			mTransferCommentLayout.setVisibility(View.VISIBLE);
			mTransferComment.setText(response.getPartyComment());
		}
		else
		{
			mTransferCommentLayout.setVisibility(View.GONE);
		}

		// Show the SMS notice only when there is a phone number and the beneficiary type code is not "1"
		if ((!"".equals(response.getFormattedFullPhoneNumber())) && (!"1".equals(response.getDeliveryBeneficiaryTypeCode()))
				&& !TextUtils.isEmpty(response.getFormattedFullPhoneNumber()))
		{
			// "NUM" is replaced by a left-to-right mark plus the number, and every space then gets
			// a right-to-left mark before it, so the number and the words around it keep their
			// directions in mixed-direction text.
			mSmstext.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizards2SmsLabel().replace("NUM", "\u200e" + response.getFormattedFullPhoneNumber()).replace(" ", "\u200f "));
			mSmstextDesc.setText(getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS2SmsLabelDesc());

			mSmstext.setVisibility(View.VISIBLE);
			mSmstextDesc.setVisibility(View.VISIBLE);
			mSmstextSeparator.setVisibility(View.VISIBLE);
		}
		else
		{
			mSmstext.setVisibility(View.GONE);
			mSmstextDesc.setVisibility(View.GONE);
			mSmstextSeparator.setVisibility(View.GONE);
		}
		// The disclosure data is completed before initCommissionLeadership reads it, so these
		// assignments must stay above that call.
		response.getFullDisclosureData().setCommissionSavingSwitch(response.getCommissionSavingSwitch());

		// "AMOUNT" in the session text becomes the currency sign from resources followed by the
		// branch net commission amount as returned.
		String commissionSavingtxt = getUserSessionData().getMutualData().getCommissionStrings().getCommissionSavingText().replace("AMOUNT", getString(R.string.nis_sign) + response.getBranchNetCommissionAmount());

		response.getFullDisclosureData().setCommissionSavingText(commissionSavingtxt);

		if (UserSessionData.getInstance().isBusinessApp())
		{
			// The business app overwrites the saving text just built with an empty string.
			response.getFullDisclosureData().setCommissionSavingText("");
		}

		initCommissionLeadership(mCommission, response.getFullDisclosureData(), mScroll);

		String fyi = response.getConcatenatedMessages();
		
		// Each business addition is preceded by two line separators: the first wizard FYI when the
		// future-event switch is "1", the second when the branch-approval switch is "1", and the
		// business remarks always.
		if(UserSessionData.getInstance().isBusinessApp()){
			String newLine = System.getProperty("line.separator") + System.getProperty("line.separator");
			if("1".equals(response.getFutureEventSwitch())){
				fyi = fyi.concat(newLine + getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS3BusinessFYI1());
			}
			if("1".equals(response.getTransferredToBranchApprovalSwitch())){
				fyi = fyi.concat(newLine + getUserSessionData().getMutualData().getOneClick().getOneClickWizard().getWizardS3BusinessFYI2());
			}
			fyi = fyi.concat(newLine + response.getBusinessConcatenatedRemarks());
		}
		
		// Runs only after the FYI text is complete, since the view is built from the final string.
		initFyi(mFyi, fyi, mScroll);

		// Same condition as the transfer-date row; it runs the FYI view's click handler as if the
		// user had tapped it.
		if ("1".equals(response.getFutureEventSwitch()) || "1".equals(response.getDeliveryAmountExceedingCode()))
		{
			mFyi.performClick();
		}

		// Posted with a 100 ms delay so the scroll to the top runs after the views changed above
		// have had a chance to lay out.
		mFyi.postDelayed(new Runnable()
		{
			public void run()
			{
				mScroll.fullScroll(View.FOCUS_UP);
			}
		}, 100);
	}
}
