/*
 * Runs the first step of a transfer between the user's own accounts: it inflates the form, chooses
 * the destination account, and collects amount, date and an optional phone. onCreateViewInit binds
 * the views and sets up destination picking. It fixes the destination at once when the session
 * holds exactly two accounts; otherwise a tap opens a pick dialog. initFieldsData fills balance,
 * source account, date and area codes from a TransferStep1 and keeps it in mData, so data that
 * arrives before the view exists is applied when the view is built. onReenterStep saves the typed
 * amount so the next initFieldsData can put it back, and the getters read the current form values
 * for the wizard.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.content.DialogInterface;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.transfers.TransferStep1;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.common.dialogs.PickAccDialog;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.OshAccountEntry;

public class TransferToMyselfStep1 extends AbstractWizardStep {

	private DecimalTextView t2aTxtBalance;
	private FontableTextView t2aTxtBillAcc;
	private AutoResizeTextView t2aTxtAccTransferTo;
	private FontableTextView t2aTxtPickAcc;
	private FontableTextView t2aTxtAccTransferToLbl;
	private RelativeLayout t2aPickAccLayout;
	private ImageView t2aImgArrow;
	private ImageView t2aImgCoinsTo;
	private View T2AS1_includeAmount;

	private AutoResizeEditText t2aTxtAmountForDeposit;
	private View t2aIncludeTransferDate;
	private FontableTextView t2aTxtTransferDateNote;
	private RelativeLayout t2aLayoutCellPhone;
	private SpinnerButton t2aSpnBtnCellPhoneAreaCode;
	private RelativeLayout t2aLayoutCellPhoneNumber;
	private View t2aIncludeCellPhoneNumber;
	/**
	 * Destination account; null until one is chosen automatically or through the pick dialog.
	 */
	private OshAccountEntry selectedAccount = null;
	private AutoResizeEditText t2aTxtCellPhoneNumberValue;
	private FontableTextView t2aTxtTransferDateValue;
	private String bankCode;
	private ScrollView t2aScrollView;
	/**
	 * Last data passed to initFieldsData, reapplied by onCreateViewInit whenever the view is
	 * rebuilt.
	 */
	private TransferStep1 mData;
	/**
	 * Amount captured by onReenterStep from the old view and restored by initFieldsData.
	 */
	private String amount;
	private boolean isReenterStep;
	/**
	 * Set true on every view creation, so the date field, area-code spinner and phone prefill are
	 * set up once per inflated view.
	 */
	private boolean isFirstTime;

	private static final int MIN_ACCOUNTS = 2;
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		log("onCreateView");

		// With no parent container no view is built and every view field stays null, so
		// initFieldsData only stores its data.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.transfer_to_myself_step1, container,
				false);

		t2aTxtBillAcc = ((FontableTextView) v.findViewById(R.id.t2aTxtBillAcc));
		t2aTxtBalance = ((DecimalTextView) v.findViewById(R.id.t2aTxtBalance));
		t2aTxtAccTransferToLbl = ((FontableTextView) v.findViewById(R.id.t2aTxtAccTransferToLbl));
		t2aTxtAccTransferTo = ((AutoResizeTextView) v
				.findViewById(R.id.t2aTxtAccTransferTo));
		t2aPickAccLayout = ((RelativeLayout) v
				.findViewById(R.id.t2aPickAccLayout));
		t2aImgArrow = ((ImageView) v
				.findViewById(R.id.t2aImgArrow));
		t2aImgCoinsTo = ((ImageView) v
				.findViewById(R.id.t2aImgCoinsTo));
		t2aTxtPickAcc = ((FontableTextView) v.findViewById(R.id.t2aTxtPickAcc));
		t2aScrollView = ((ScrollView) v.findViewById(R.id.t2aScrollView));
		t2aIncludeTransferDate = v
				.findViewById(R.id.t2aIncludeTransferDate);
		t2aTxtTransferDateNote = (FontableTextView) v
				.findViewById(R.id.t2aTxtTransferDateNote);
		t2aLayoutCellPhone = (RelativeLayout) v
				.findViewById(R.id.t2aLayoutCellPhone);
		t2aSpnBtnCellPhoneAreaCode = (SpinnerButton) v
				.findViewById(R.id.t2aSpnBtnCellPhoneAreaCode);
		t2aLayoutCellPhoneNumber = (RelativeLayout) v
				.findViewById(R.id.t2aLayoutCellPhoneNumber);
		t2aIncludeCellPhoneNumber = v
				.findViewById(R.id.t2aIncludeCellPhoneNumber);
		t2aTxtCellPhoneNumberValue = setCustemEditText(t2aIncludeCellPhoneNumber, getResources().getString(R.string.t2a_cell_phone),
				InputType.TYPE_CLASS_PHONE, 7);
		
		T2AS1_includeAmount = v.findViewById(R.id.T2AS1_includeAmount);
		t2aTxtAmountForDeposit=setCustemEditText(T2AS1_includeAmount, getResources().getString(R.string.t2a_amount_for_transfer),
				InputType.TYPE_NUMBER_FLAG_DECIMAL,13);
		
		// Both flags are reset here because each inflation produces fresh, empty widgets.
		isReenterStep=false;
		isFirstTime=true;
		// With exactly two accounts the destination is implied, so the arrow is hidden and no
		// click listener is attached. A null list or any other count makes the box open the pick
		// dialog.
		if (getUserSessionData().getAccountsList() != null && getUserSessionData().getAccountsList().size() == MIN_ACCOUNTS){
			changePickAccLabel();	
			t2aImgArrow.setVisibility(View.GONE);
			t2aPickAccLayout.setBackgroundResource(R.drawable.t2a_transparent_box);
			
			// Each account whose display name differs from the session's selected number
			// overwrites selectedAccount, so the last such account in list order wins.
			for (OshAccountEntry acc : getUserSessionData().getAccountsList()) {
				if (!acc.getAccountDisplayName().equals(getUserSessionData().getSelectedAccountNumber())){
					selectedAccount = acc;
					t2aTxtAccTransferTo.setText(selectedAccount.getAccountUserPrefDisplayName());
				}
			}
		}else{
			t2aPickAccLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPickAccDialog();
				}
			});	
		}
		// Replays data received before the view existed; initFieldsData skipped the UI then
		// because t2aTxtBalance was still null.
		if (mData != null)
			initFieldsData(mData);
		return v;
	}

	@Override
	public void onReenterStep() {		
		isReenterStep = true;
		 // Reads the amount from the current widget before a rebuild replaces it; initFieldsData
		 // writes it back while isReenterStep is true.
		 amount = getAmount();
	}

	@Override
	 public boolean onFinishStep() {	
		return true;
	}

	public void initFieldsData(TransferStep1 transferToOthersStep1) {
		
		log("initFieldsata");
		
		mData = transferToOthersStep1;

		// A non-null balance view means the layout is inflated. Otherwise only mData is kept and
		// the fields are filled later from onCreateViewInit.
		if (t2aTxtBalance != null) {

			setBankCode(transferToOthersStep1.getDefaultBankNumber());

			t2aTxtBalance.setText(NumberUtils.formatNisNumber(
					transferToOthersStep1.getCurrentBalance(),
					getString(R.string.nis_sign)));
			t2aTxtBillAcc.setText(getUserSessionData()
					.getSelectedAccountNumber());

			// Later calls with the same view skip this block, so a date or phone the user already
			// edited is not overwritten.
			if (isFirstTime){
				t2aTxtTransferDateValue = setCustemEditTextDateWithTextExplain(t2aIncludeTransferDate, DateUtils.getCurrentDate("dd/MM/yyyy"),
						DateUtils.formatDate(transferToOthersStep1.getRetrievalMinDate(), "dd/MM/yyyy"), 
						DateUtils.formatDate(transferToOthersStep1.getRetrievalMaxDate(), "dd/MM/yyyy"), 
						getResources().getString(R.string.t2a_entered_transfer_date));
				
				t2aTxtTransferDateNote.setText(transferToOthersStep1.getDateExplanationText());
				// Marks the explanation text as the label of the date field for accessibility
				// services.
				ViewCompat.setLabelFor(t2aTxtTransferDateNote, t2aIncludeTransferDate.getId());
	
				t2aSpnBtnCellPhoneAreaCode.initSpinnerFontable(getActivity().getBaseContext(),
						transferToOthersStep1.getAreaCodes(), t2aSpnBtnCellPhoneAreaCode);
				
				t2aSpnBtnCellPhoneAreaCode.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());
				
				isFirstTime=false;
						
				// The phone is prefilled only when both number and area code are non-empty; a
				// half-filled pair leaves the fields blank.
				if (!TextUtils.isEmpty(transferToOthersStep1.getPhoneNumber()) && !TextUtils.isEmpty(transferToOthersStep1.getPhoneAreaCode())){
					t2aTxtCellPhoneNumberValue.setText(transferToOthersStep1.getPhoneNumber()); 
					t2aSpnBtnCellPhoneAreaCode.setSpinnerItemId(transferToOthersStep1.getPhoneAreaCode());
				}
			}
			
			// On re-entry both the saved amount and the destination's display name are restored
			// into the new widgets.
			if (isReenterStep){
				setAmount(amount);
				t2aTxtAccTransferTo.setText(selectedAccount
						.getAccountUserPrefDisplayName());
				}
			}
		}

	public OshAccountEntry getAccTransferTo() {
		return selectedAccount;
	}
	
	public String getAccTransferToParam() {
		// Gives the destination's display name as the request parameter, or null when no account
		// has been chosen.
		return selectedAccount != null ? selectedAccount.getAccountDisplayName() : null;
	}

	public void setAmount(String amount) {
		t2aTxtAmountForDeposit.setText(amount);
	}
	
	public String getAmount() {
		return t2aTxtAmountForDeposit.getText().toString();
	}

	public String getTransferDate() {
		// Yields "" rather than null when the date field holds no text.
		return t2aTxtTransferDateValue.getText()!=null?t2aTxtTransferDateValue.getText().toString():"";
	}

	public String getPhoneNumberAreaCode() {
		// The area code counts only together with a number: an empty phone number gives "" even
		// when an area code is selected in the spinner.
		return "".equals(getPhoneNumber()) ? "" : (t2aSpnBtnCellPhoneAreaCode.getText()!=null? t2aSpnBtnCellPhoneAreaCode.getSpinnerItemValue():"");
	}

	public String getPhoneNumberAreaCodeId() {
		// Unlike getPhoneNumberAreaCode, this returns the selected id whether or not a phone
		// number was typed.
		return t2aSpnBtnCellPhoneAreaCode.getText()!=null? t2aSpnBtnCellPhoneAreaCode.getSpinnerItemId():"" ;
	}

	public String getPhoneNumber() {
		return t2aTxtCellPhoneNumberValue.getText()!=null?t2aTxtCellPhoneNumberValue.getText().toString():"";
	}
	 public String getBankCode(){
		return bankCode;
	}
	 public void setBankCode (String bankCode){
		this.bankCode = bankCode;
	}
	 
	 
	/**
	 * Picking an account dismisses the dialog, and the dismiss listener applies the choice.
	 * Closing it without a pick gives null, which keeps the previous destination.
	 */
	private void openPickAccDialog() {
		final PickAccDialog dialog = new PickAccDialog(getActivity(),
				R.style.full_screen_dialog_with_animation, false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				OshAccountEntry newSelectedAccount = ((PickAccDialog) dialog)
						.getSelectedAccount();
				if (newSelectedAccount != null) {
					selectedAccount = newSelectedAccount;
					t2aTxtAccTransferTo.setText(selectedAccount
							.getAccountUserPrefDisplayName());
					changePickAccLabel();
				}
			}
		});

		dialog.setOnAccountPickedListener(() -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * Hides the pick prompt and shows the destination label, icon and name in its place.
	 */
	private void changePickAccLabel() {
		t2aTxtPickAcc.setVisibility(View.INVISIBLE);
		t2aImgCoinsTo.setVisibility(View.VISIBLE);
		t2aTxtAccTransferToLbl.setVisibility(View.VISIBLE);
		t2aTxtAccTransferTo.setVisibility(View.VISIBLE);
	}
}
