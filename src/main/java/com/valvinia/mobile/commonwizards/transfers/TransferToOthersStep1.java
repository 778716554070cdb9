/*
 * Runs the first step of a wizard for transferring money to another person's account. It inflates
 * the form, wires its inputs and exposes the entered values through getters for later steps. Step
 * data reaches it through initFieldsData, which may run before or after the view exists; the data
 * is kept in a field, and onCreateViewInit replays it once the views are bound. The bank spinner,
 * the previous-beneficiary dialog and the branch activity result all write into the same fields,
 * and wherever the bank changes, codes 12, 4 or 0 hide the name row. A first-time flag limits the
 * one-time setup to once per created view.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.entities.transfers.BeneficiariesList;
import com.valvinia.mobile.bl.entities.transfers.Beneficiary;
import com.valvinia.mobile.bl.entities.transfers.TransferStep1;
import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferToOthersStep1 extends AbstractWizardStep {
	/**
	 * Applied to the bank spinner once a bank id is set; tfNotSelected is its face before any
	 * selection.
	 */
	private Typeface tfSelected;
	private Typeface tfNotSelected;

	private ScrollView T3PS1_scrollView;

	private AutoResizeTextView T3PS1_txtBillingAccountValue;

	private AutoResizeTextView T3PS1_txtCurrentBalanceValue;

	private ImageView T3PS1_imgMan;

	private FontableTextView T3PS1_txtMan;

	private RelativeLayout T3PS1_layoutName;

	private RelativeLayout T3PS1_layoutBank;

	private RelativeLayout T3PS1_layoutCellPhone;

	private RelativeLayout T3PS1_layoutCellPhoneNumber;

	private SpinnerButton T3PS1_spnBtnBank;

	/**
	 * Chosen bank code, written by the spinner listener, the first-time setup and the beneficiary
	 * dialog, whichever ran last, and read by getBankId. It stays null until one of them sets it.
	 */
	private String currenBankCode;

	private AutoResizeEditText T3PS1_txtBranchValue;

	private AutoResizeEditText T3PS1_txtAccountValue;

	private AutoResizeEditText T3PS1_txtAmountValue;

	private AutoResizeEditText T3PS1_txtNameValue;

	private AutoResizeEditText T3PS1_txtCommentValue;

	private FontableTextView T3PS1_txtCommentNote;

	private FontableTextView T3PS1_txtAmountNote;

	private FontableTextView T3PS1_txtTransferDateValue;

	private FontableTextView T3PS1_txtTransferDateNote;

	private SpinnerButton T3PS1_spnBtnCellPhoneAreaCode;

	private AutoResizeEditText T3PS1_txtCellPhoneNumberValue;

	/**
	 * Step data from the latest initFieldsData call; onCreateViewInit replays it if it arrived
	 * before the view was built.
	 */
	private TransferStep1 mTransferToOthersStep1;

	/**
	 * Assigned only when initFieldsData runs with bound views, so the beneficiary button sees null
	 * until then and shows the no-previous alert.
	 */
	private BeneficiariesList mBeneficiariesList;

	private String mBankFromBnhpGroupSwitch;

	/**
	 * Set true on each view creation and cleared at the end of the first full initFieldsData pass,
	 * so spinners, date field and notes are set up once per view.
	 */
	private boolean isFirstTime;
	private View T3PS1_includeBranch;
	private View T3PS1_includeAccount;
	private View T3PS1_includeAmount;
	private View T3PS1_includeName;
	private View T3PS1_includeComment;
	private View T3PS1_includeTransferDate;
	private View T3PS1_includeCellPhoneNumber;
	private View T3PS1_fyiLayout;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View view;

		// With no container nothing is inflated and no view field is bound.
		if (container == null) {
			return null;
		} else {

			// The layout variant depends on the build's application ID. Both layouts must define
			// every id looked up below, since the same lookups follow either branch.
			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				view = inflater.inflate(R.layout.transfer_to_others_step1_beonline,
						container, false);
			} else {
			view = inflater.inflate(R.layout.transfer_to_others_step1,
					container, false);
			}

			T3PS1_scrollView = view.findViewById(R.id.T3PS1_scrollView);

			T3PS1_txtBillingAccountValue = view
					.findViewById(R.id.T3PS1_txtBillingAccountValue);
			
			T3PS1_txtCurrentBalanceValue = view
					.findViewById(R.id.T3PS1_txtCurrentBalanceValue);

			T3PS1_layoutName = view
					.findViewById(R.id.T3PS1_layoutName);

			T3PS1_layoutBank = view
					.findViewById(R.id.T3PS1_layoutBank);

			T3PS1_imgMan = view.findViewById(R.id.T3PS1_imgMan);
			
			T3PS1_txtMan = view.findViewById(R.id.T3PS1_txtMan);

			T3PS1_spnBtnBank = view
					.findViewById(R.id.T3PS1_spnBtnBank);

			// Both typefaces come from bundled asset fonts, and the spinner starts in the
			// not-selected face.
			tfSelected = Typeface.createFromAsset(getActivity()
					.getBaseContext().getAssets(), "fonts/BranotecL.TTF");
			tfNotSelected = Typeface.createFromAsset(getActivity()
					.getBaseContext().getAssets(), "fonts/BranotecM.TTF");
			T3PS1_spnBtnBank.setTypeface(tfNotSelected);
			
			T3PS1_includeBranch = view
					.findViewById(R.id.T3PS1_includeBranch);
			
			T3PS1_txtBranchValue = setCustemEditText(
					T3PS1_includeBranch,
					getResources().getString(R.string.t3rd_branch_number),
					InputType.TYPE_CLASS_NUMBER, 3);

			Resources resources = getResources();
			T3PS1_includeAccount = view
					.findViewById(R.id.T3PS1_includeAccount);

			T3PS1_txtAccountValue = setCustemEditText(
					T3PS1_includeAccount,
					resources.getString(R.string.t3rd_account_number),
					InputType.TYPE_CLASS_NUMBER,
					9);

			T3PS1_includeAmount = view
					.findViewById(R.id.T3PS1_includeAmount);
			
			T3PS1_txtAmountValue = setCustemEditText(
					T3PS1_includeAmount,
					resources.getString(R.string.t3rd_amount_transfer),
					InputType.TYPE_NUMBER_FLAG_DECIMAL,
					13);

			T3PS1_includeName = view
					.findViewById(R.id.T3PS1_includeName);

			T3PS1_txtNameValue = setCustemEditText(
					T3PS1_includeName,
					getResources().getString(R.string.t3rd_name),
					InputType.TYPE_CLASS_TEXT,
					36);

			T3PS1_includeComment = view
					.findViewById(R.id.T3PS1_includeComment);
			

			T3PS1_txtCommentValue = setCustemEditTextComment(
					T3PS1_includeComment);
			

			T3PS1_txtCommentNote = view.findViewById(R.id.T3PS1_txtCommentNote);

			T3PS1_txtAmountNote = view.findViewById(R.id.T3PS1_txtAmountNote);

			T3PS1_includeTransferDate = view
					.findViewById(R.id.T3PS1_includeTransferDate);


			T3PS1_txtTransferDateNote =  view
					.findViewById(R.id.T3PS1_txtTransferDateNote);

			T3PS1_layoutCellPhone = view
					.findViewById(R.id.T3PS1_layoutCellPhone);

			T3PS1_spnBtnCellPhoneAreaCode = view
					.findViewById(R.id.T3PS1_spnBtnCellPhoneAreaCode);

			T3PS1_layoutCellPhoneNumber = view
					.findViewById(R.id.T3PS1_layoutCellPhoneNumber);

			T3PS1_includeCellPhoneNumber = view
					.findViewById(R.id.T3PS1_includeCellPhoneNumber);
			
			T3PS1_txtCellPhoneNumberValue = setCustemEditText(
					T3PS1_includeCellPhoneNumber,
					getResources().getString(R.string.t3rd_cell_phone),
					InputType.TYPE_CLASS_NUMBER,
					7);
			
			T3PS1_fyiLayout = view.findViewById(R.id.T3PS1_fyiLayout);

			// Reset on every creation so a rebuilt view gets the full first-time setup again.
			isFirstTime = true;
			
			// A single listener serves both the icon and its label. A missing list, or a list
			// whose getList is null, shows an alert instead of the picker.
			View.OnClickListener beneficiariesListener = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					log("onClick CWOS1_imgMan");
					if (mBeneficiariesList == null || mBeneficiariesList.getList() == null) {
						getErrorManager().openAlertDialog(getActivity(),getResources().getString(R.string.t3rd_no_prev));
					} else {
						openPickPrevTransferDialog(mBeneficiariesList);
					}
					
				}
			};
			
			T3PS1_imgMan.setOnClickListener(beneficiariesListener);
			
			T3PS1_txtMan.setOnClickListener(beneficiariesListener);
			
			


			// On each spinner update with a non-empty id, switches to the selected typeface and
			// stores the code. Codes 12, 4 or 0 hide the name row and show group message "1"; any
			// other code shows the row and message "0". The message is set only when step data
			// exists. For example, choosing bank 12 hides the name row.
			T3PS1_spnBtnBank.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {

				@Override
				public void onUpdateSpinner() {
					log("CWOS1_spnBtnCountry onEditorAction");
					if ((T3PS1_spnBtnBank.getSpinnerItemId() != null)
							&& (T3PS1_spnBtnBank.getSpinnerItemId().length() > 0)) {
						T3PS1_spnBtnBank.setTypeface(tfSelected);
						currenBankCode = T3PS1_spnBtnBank.getSpinnerItemId();
						log("currenBankCode=" + currenBankCode);
						if (currenBankCode.equals("12")
								|| currenBankCode.equals("4")
								|| currenBankCode.equals("0")) {
							if (mTransferToOthersStep1 != null) {
								T3PS1_txtCommentNote
										.setText(mTransferToOthersStep1
												.getBankGroupMessageDescription("1"));
							}
							T3PS1_layoutName.setVisibility(View.GONE);
							
						} else {
							if (mTransferToOthersStep1 != null) {
								T3PS1_txtCommentNote
										.setText(mTransferToOthersStep1
												.getBankGroupMessageDescription("0"));
							}
							T3PS1_layoutName.setVisibility(View.VISIBLE);
						}
					}
					// Independent of the id check above: a real change of bank empties branch,
					// account, amount, name and comment, so details typed for the previous bank
					// are not carried over.
					if (T3PS1_spnBtnBank.spinnerItemChanged()) {
						T3PS1_txtBranchValue.setText("");
						T3PS1_txtAccountValue.setText("");
						T3PS1_txtAmountValue.setText("");
						T3PS1_txtNameValue.setText("");
						T3PS1_txtCommentValue.setText("");
					}

				}
			});
			
			// The whole bank row opens the spinner dialog, but only when the spinner has items; an
			// empty list makes the tap do nothing.
			T3PS1_layoutBank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (T3PS1_spnBtnBank.getSpinnerSize() > 0) {
						T3PS1_spnBtnBank.openDialog();
					}
				}
			});

			// Replays data stored by an initFieldsData call that came before the views existed.
			if (mTransferToOthersStep1 != null) {
				initFieldsData(mTransferToOthersStep1,mBeneficiariesList);
			}

		}

		return view;

	}

	@Override
	public void onReenterStep() {

	}
	
	/**
	 * Always stores the step data, but touches views only when they are bound. The billing account
	 * and balance refresh on every call. Spinners, notes, the date field, the phone prefill and
	 * the info banner are set up only on the first call after creation.
	 */
	public void initFieldsData(TransferStep1 transferToOthersStep1, BeneficiariesList beneficiariesList){
		log("initFieldsData");
		mTransferToOthersStep1 = transferToOthersStep1;
		if (T3PS1_txtBillingAccountValue != null) {
			mBeneficiariesList = beneficiariesList;
			T3PS1_txtBillingAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
			T3PS1_txtCurrentBalanceValue.setText(NumberUtils.formatNisNumber(
					transferToOthersStep1.getCurrentBalance(),
					getString(R.string.nis_sign)));
			if (isFirstTime) {
				T3PS1_txtBillingAccountValue.setFocusable(true);
				T3PS1_txtBillingAccountValue.requestFocus();			
				T3PS1_spnBtnBank.initSpinnerFontable(getActivity()
						.getBaseContext(), transferToOthersStep1.getCreditedBanks(),T3PS1_spnBtnBank);
				T3PS1_spnBtnBank.setSpinnerItemId(transferToOthersStep1
						.getDefaultBankNumber());
				T3PS1_txtCommentNote.setText(transferToOthersStep1.getBankGroupMessageDescription("1"));
				T3PS1_spnBtnBank.setTypeface(tfSelected);
				T3PS1_txtBranchValue.requestLayout();
				T3PS1_txtBranchValue.invalidate();
				log("CWOS1_spnBtnCountry onEditorAction");
				if ((T3PS1_spnBtnBank.getSpinnerItemId() != null)
						&& (T3PS1_spnBtnBank.getSpinnerItemId().length() > 0)) {
					T3PS1_spnBtnBank.setTypeface(tfSelected);
					currenBankCode = T3PS1_spnBtnBank.getSpinnerItemId();
					log("currenBankCode=" + currenBankCode);
					if (currenBankCode.equals("12")
							|| currenBankCode.equals("4")
							|| currenBankCode.equals("0")) {
						T3PS1_layoutName.setVisibility(View.GONE);
						
					} else {
						T3PS1_layoutName.setVisibility(View.VISIBLE);
					}
				}
				T3PS1_txtAmountNote.setText(transferToOthersStep1.getAmountExplanationText());
				// Builds the date field with today as its value and the retrieval min and max
				// dates as its range, all as dd/MM/yyyy. getTransferDate reads the returned view,
				// so it depends on this first-time setup having run.
				T3PS1_txtTransferDateValue = setCustemEditTextDateWithTextExplain(
						T3PS1_includeTransferDate,
						DateUtils.getCurrentDate("dd/MM/yyyy"),
						DateUtils.formatDate(
								transferToOthersStep1.getRetrievalMinDate(),
						"dd/MM/yyyy"),
						DateUtils.formatDate(
								transferToOthersStep1.getRetrievalMaxDate(),
								"dd/MM/yyyy"),
						getResources().getString(
								R.string.t3rd_entered_transfer_date));
				T3PS1_txtTransferDateNote.setText(transferToOthersStep1.getDateExplanationText());
				T3PS1_spnBtnCellPhoneAreaCode.initSpinnerFontable(getActivity()
						.getBaseContext(), transferToOthersStep1.getAreaCodes(),
								T3PS1_spnBtnCellPhoneAreaCode);
				// The phone is prefilled only when both number and area code are present; if only
				// one is present, both stay empty.
				if(!ValidationUtils.checkNull(transferToOthersStep1.getPhoneNumber())&&
						!ValidationUtils.checkNull(transferToOthersStep1.getPhoneAreaCode())){
					T3PS1_txtCellPhoneNumberValue.setText(transferToOthersStep1.getPhoneNumber());
					T3PS1_spnBtnCellPhoneAreaCode.setSpinnerItemId(transferToOthersStep1.getPhoneAreaCode());
				}
				initFyi(T3PS1_fyiLayout, getResources().getString(R.string.t3rd_fyi_message), T3PS1_scrollView);
				// Later calls skip the block above and only refresh the account number and
				// balance.
				isFirstTime = false;
			}
		}
	}

	@Override
	public boolean onFinishStep() {
		// Always lets the wizard advance; no field is checked here.
		return true;
	}


	/**
	 * This getter and the ones below read the live view text, so they need onCreateViewInit to
	 * have bound the fields.
	 */
	public String getAmount() {
		log("getAmount");
		log("T3PS1_txtAmountValue="+T3PS1_txtAmountValue.getText().toString());
		return T3PS1_txtAmountValue.getText().toString();
	}

	public String getComment() {
		log("getComment");
		log("T3PS1_txtCommentValue="+T3PS1_txtCommentValue.getText().toString());
		return T3PS1_txtCommentValue.getText().toString();
	}

	public String getAccountToTransferTo() {
		log("getAccountToTransferTo");
		log("T3PS1_txtAccountValue="+T3PS1_txtAccountValue.getText().toString());
		return T3PS1_txtAccountValue.getText().toString();
	}

	public String getBranchId() {
		log("getBranchId");
		log("T3PS1_txtBranchValue="+T3PS1_txtBranchValue.getText().toString());
		return T3PS1_txtBranchValue.getText().toString();
	}

	/**
	 * Returns the stored code rather than reading the spinner, so a bank set by the beneficiary
	 * dialog is returned even if the spinner listener has not run.
	 */
	public String getBankId() {
		log("getBankId");
		log("currenBankCode="+currenBankCode);
		return currenBankCode;
	}

	/**
	 * Returns NORMAL_COMMISSION whatever was entered.
	 */
	public COMMISSION_DISMISS_TYPE getKrovim() {
		log("getKrovim");
		log("isTransferFamilyValue=2");
		
		return COMMISSION_DISMISS_TYPE.NORMAL_COMMISSION;
	}

	public String getName() {
		log("getName");
		log("T3PS1_txtNameValue="+T3PS1_txtNameValue.getText().toString());
		return T3PS1_txtNameValue.getText().toString();
	}

	/**
	 * Always false.
	 */
	public boolean getRetry() {
		log("getRetry");
		
		return false;
	}

	public String getTransferDate() {
		return T3PS1_txtTransferDateValue.getText() != null ? T3PS1_txtTransferDateValue.getText()
				.toString() : "";
	}

	/**
	 * Empty unless a phone number was typed. It then returns the spinner's item value, whereas
	 * getPhoneNumberAreaCodeId returns the item id and ignores the phone number.
	 */
	public String getPhoneNumberAreaCode() {

		return !"".equals(getPhoneNumber()) ? (T3PS1_spnBtnCellPhoneAreaCode
				.getText() != null ? T3PS1_spnBtnCellPhoneAreaCode
				.getSpinnerItemValue() : "") : "";
	}
	public String getPhoneNumberAreaCodeId() {
		return T3PS1_spnBtnCellPhoneAreaCode.getText() != null ? T3PS1_spnBtnCellPhoneAreaCode
				.getSpinnerItemId() : "";

	}
	public String getPhoneNumber() {
		return T3PS1_txtCellPhoneNumberValue.getText() != null ? T3PS1_txtCellPhoneNumberValue
				.getText().toString() : "";
	}
	
	/**
	 * Open a dialog view to select details from previous transaction
	 * @param beneficiariesList previous beneficiaries to display
	 */
	private void openPickPrevTransferDialog(BeneficiariesList beneficiariesList) {
		 log("openPickPrevWithdrawalDialog");
		 // The dialog gets the full beneficiaries list, and its result is read back on dismiss.
		 Dialog dialog = new PickPrevTransferDialog(getActivity(), R.style.full_screen_dialog_with_animation, beneficiariesList);
	     
	     dialog.setOnDismissListener(new Dialog.OnDismissListener() {  
	         public void onDismiss(DialogInterface dialog) {  
	        	 log("onDismiss");
	        	 // A null beneficiary means nothing was picked, and the form is left untouched.
	        	 Beneficiary beneficiary = ((PickPrevTransferDialog)dialog).getBeneficiary();
	        	 if (beneficiary != null) {
	        		T3PS1_txtAccountValue.setText(beneficiary.getDeliveryAccountNumber());
	        		T3PS1_txtBranchValue.setText(beneficiary.getDeliveryBranchNumber());
	        		// Account, branch and bank come from the beneficiary. Amount and comment keep
	        		// whatever the user already typed.
	        		currenBankCode = beneficiary.getDeliveryBankNumber();
	        		T3PS1_spnBtnBank.setSpinnerItemId(currenBankCode);
	        		// The nickname code picks the name: "0" clears it, "1" uses the account name,
	        		// and any other value uses the beneficiary name. A null code leaves the name
	        		// field as it was.
	        		if (beneficiary.getBeneficiaryNickNameCode() != null) {
		        		switch (beneficiary.getBeneficiaryNickNameCode()) {
		        		case "0" : 
		        			T3PS1_txtNameValue.setText("");
		        			break;
		        		case "1" :
		        			T3PS1_txtNameValue.setText(beneficiary.getAccountName());
		        			break;
		        		default :
		        			T3PS1_txtNameValue.setText(beneficiary.getBeneficiaryName());
		        			break;
		        		}
	        		}
	        		 // Applies the same 12, 4 or 0 rule as the spinner listener, so the name row
	        		 // matches the bank just loaded.
	        		 if (currenBankCode.equals("12")
								|| currenBankCode.equals("4")
								|| currenBankCode.equals("0")) {
	        			 T3PS1_layoutName.setVisibility(View.GONE);
	        			
						} else {
							T3PS1_layoutName.setVisibility(View.VISIBLE);
						}
	        		 // Refits the auto-resizing account field to the newly set number.
	        		 T3PS1_txtAccountValue.resizeText();
	        	 }
	        	 
	         }  
	     });
	     
	     dialog.show();
	 }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the branch request, copies the branch number chosen into session location data.
		// resultCode is not consulted, and an empty branch number leaves the field unchanged.
		if (requestCode == BRANCH_REQUEST &&
				!TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber())){
			T3PS1_txtBranchValue.setText(getUserSessionData().getLocationDataChosen().getBranchNumber());
		}
		// Called for every request code, after the branch handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
