/*
 * Drives a RecyclerView of salary-payment beneficiaries in which each row switches between a
 * read-only display layout and an inline edit form, with info and attention rows told apart by the
 * beneficiary ID stored in the same list. The constructor turns Mutav records into
 * SaleryBeneficierItem objects and turns each record's status code into cleared validity flags.
 * onBindViewHolder then shows either committed values or edit copies and wires edit, cancel,
 * delete and confirm handlers. Those handlers share the item list and the expand fields, so while
 * one row is open, editing, deleting or adding another row only raises an alert. Changes to a
 * committed amount are reported to the listener as a signed difference, not as a new total.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.HebrewAndEnglishDigitsFilter;
import com.valvinia.mobile.ui.wizard.views.WizardBanksEditText;
import com.valvinia.mobile.ui.wizard.views.WizardBranchesEditText;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.valvinia.mobile.ui.wizard.views.items.WizardBankItem;
import com.branotec.entities.transaction.movilut.Mutav;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so each row's values, edit copies and validity flags live in its
 * SaleryBeneficierItem, and the views are refilled from it on every bind.
 */
public class SaleryPaymentsStep2Adapter extends RecyclerView.Adapter<SaleryPaymentsStep2Adapter.SaleryPaymentsStep2ViewHolder> {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Compared with SCREEN_ERROR_MODE in the constructor, in binding and in the edit handler; in
	 * that mode changed rows open filled from their committed values and get their status-code
	 * flags applied.
	 */
	private SalaryBeneficiaryEditModeEnum runningMode;
	
	/**
	 * Backing list for every row type, info and attention rows included; the handlers edit and
	 * remove entries in place, and getSaleryBeneficiersItemList hands out this same list object.
	 */
	private List<SaleryBeneficierItem> saleryBeneficiersItemList;
	private List<WizardBankItem> bankList;
	private ErrorHandlingManager errorMng;

	/**
	 * While true, the edit and delete buttons and addItemToList only open an alert naming
	 * ExpandItemName instead of acting; cancel and a valid confirm set it back to false.
	 */
	private boolean isExpandItemExists = false;
	/**
	 * Name placed at the start of the alert text shown while a row is open; taken from the item on
	 * edit or error-mode bind, or from a resource string for a newly added row.
	 */
	private String ExpandItemName = "";
	/**
	 * Row index the alert's approval button scrolls to; starts at 1 and is set back to 1 by
	 * cancel, a valid confirm and a delete that passes the count check.
	 */
	private int expandItemPosition = 1;
	/**
	 * Text placed in every info row on bind.
	 */
	private String comissionMessage = "";
	
	/**
	 * Receives total changes, scroll requests and attention-row setup from the handlers below.
	 */
	private SaleryPaymentsListener saleryUpdateListener;

	public interface SaleryPaymentsListener {
		/**
		 * Gets a signed change: the negated amount of a deleted row, or the edited minus the
		 * committed amount after a confirm.
		 */
		void updateAgregateData(float totalAmount);
		/**
		 * Called with false when a confirm passes all field checks.
		 */
		void presentErrorMessageText(boolean misCommError);
		/**
		 * Asked to scroll to the open row when the user approves the alert, or near the end after
		 * a row is added.
		 */
		void scrollToPos(int pos);
		/**
		 * Given the attention row's view to fill; isError is true only when that row's status code
		 * is C.
		 */
		void initFyiData(View attention,boolean isError);
	}
	
	/**
	 * Builds a new SaleryBeneficierItem per Mutav, joining bank number and bank name with a space,
	 * e.g. bank 10 with name X gives 10 X, and keeps the input order.
	 */
	public SaleryPaymentsStep2Adapter(Context ctx, List<Mutav> inputBeneficiersList,
									  SalaryBeneficiaryEditModeEnum runningMode, List<WizardBankItem> bankList,
									  ErrorHandlingManager errorMng, String comissionMessage, SaleryPaymentsListener listener) {
		context = ctx;
		this.runningMode = runningMode;
		// this is the data that should be resolved into rows for the list
		saleryBeneficiersItemList = new ArrayList<SaleryBeneficierItem>();
		// transforming inputBeneficiersList into saleryBeneficiersItemList
		boolean firstRow = true;
		for(Mutav inputItem: inputBeneficiersList) {
			SaleryBeneficierItem item = new SaleryBeneficierItem();
			item.setBeneficierName(inputItem.getMutavName());
			item.setBeneBankValue(String.format("%s %s", inputItem.getBank(), inputItem.getBankName()));
			item.setBeneBranchValue(inputItem.getSnif());
			item.setBeneAccountID(inputItem.getAccount());
			item.setBeneficirID(inputItem.getId());
			item.setBeneAmountToTransfer(inputItem.getSum());
			item.setBeneStatusError(inputItem.getStatusError());
			item.setBeneTitle(inputItem.getTitle());

			// A switch on a null String throws NullPointerException, hence the check; each listed
			// code only clears flags, and a code outside 0 to 9 and A to D leaves the flags
			// untouched.
			if(inputItem.getStatusError() != null) {
				// Unlike setValidationIndicatorsInList, codes 2, 3, 4 and A here do not set the
				// combined bank-branch-account flag; that flag is added when the row is bound in
				// error mode or opened for editing in that mode.
				switch(inputItem.getStatusError()) {
				case "0":
					item.setIsGeneralValid(false);
					break;
				case "1":
					item.setIsBankValueValid(false);
					break;
				case "2":
					item.setIsBankValueValid(false);
					item.setIsBranchValueValid(false);
					item.setIsAccountIDValid(false);
					break;
				case "3":
					item.setIsBankValueValid(false);
					item.setIsBranchValueValid(false);
					item.setIsAccountIDValid(false);
					break;
				case "4":
					item.setIsBankValueValid(false);
					item.setIsBranchValueValid(false);
					item.setIsAccountIDValid(false);
					break;
				case "5":
					item.setIsAmountToTransferValid(false);
					break;
				case "6":
					item.setIsAmountToTransferValid(false);
					break;
				case "7":
					item.setIsGeneralValid(false);
					break;
				case "8":
					item.setIsBeneficirIDValid(false);
					break;
				case "9":
					item.setIsAmountToTransferValid(false);
					break;
				case "A":
					item.setIsBankValueValid(false);
					item.setIsBranchValueValid(false);
					item.setIsAccountIDValid(false);
					break;
				case "B":
					item.setIsBankValueValid(false);
					break;
				case "C":
					item.setIsGeneralValid(false);
					break;
				case "D":
					item.setIsAmountToTransferValid(false);
					break;
				}
			}

			// Edit copies start empty; the edit button fills them from the display values, and
			// cancel or confirm empties them again.
			item.setEditBeneBankValue("");
			item.setEditBeneficirID("");
			item.setEditBeneBranchValue("");
			item.setEditBeneAccountID("");
			item.setEditBeneAmountToTransfer("");
			
			// Every row starts collapsed and unchanged; isItemChanged is what onBindViewHolder
			// reads to choose the edit form over the display layout.
			item.setBeneIsExpand(false);
			item.setItemChanged(false);

			// if we're in error-edit mode, we must open the first beneficier row for editing
			if((SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE == runningMode) && firstRow) {
				// firstRow drops to false here, so in error mode only the first item in input
				// order opens.
				firstRow = false;
				item.setItemChanged(true);
				item.setBeneIsExpand(true);
			}
			
			saleryBeneficiersItemList.add(item);
		}
		this.bankList = bankList;
		this.errorMng = errorMng;
		this.comissionMessage = comissionMessage;
		inflater = LayoutInflater.from(ctx);
		saleryUpdateListener = listener;
		
		// Stable IDs come from getItemId, which returns the position, so an ID follows the slot
		// rather than the beneficiary once rows are inserted or removed.
		setHasStableIds(true);
	}

	// the ViewHolder itself (set-up of relevant fields)  
	public static class SaleryPaymentsStep2ViewHolder extends RecyclerView.ViewHolder{
		
		/**
		 * Only the fields for the holder's view type are looked up; the rest stay null, and
		 * onBindViewHolder relies on that to tell info and attention holders from beneficiary
		 * holders.
		 */
		public AutoResizeTextView beneficierName;
		public AutoResizeTextView beneficierID;
		public AutoResizeTextView bankValue;
		public AutoResizeTextView branchValue;
		public AutoResizeTextView accountID;
		public AutoResizeTextView transferAmount;
		public WizardEditText saleryEditBeneID;
		public WizardEditText saleryEditBeneName;
		public WizardBanksEditText saleryEditBankValue;
		public WizardBranchesEditText saleryEditBranchValue;
		public WizardEditText saleryEditAccountID;
		public WizardEditText saleryEditAmount;
		public RelativeLayout saleryStep2BeneficiersRL;
		public RelativeLayout saleryStep2EditRL;
		public RelativeLayout editRL;
		public RelativeLayout cancelRL;
		public RelativeLayout trashRL;
		public RelativeLayout confirmRL;
		public FontableTextView saleryStep2InfoTV;
		public FontableTextView validationTV; // shows the row's validation warnings
		public View mFyiAttentionLayout;

		public SaleryPaymentsStep2ViewHolder(View itemView, int viewType){
			super(itemView);
			if (viewType == SalaryRowEnum.BENEFICIER_ROW.getRowID()) {
				beneficierName = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2ChildBenefName);
				beneficierID = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2ChildBenefId);
				bankValue = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2BankValue);
				branchValue = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2BranchValue);
				accountID = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2AccountId);
				transferAmount = (AutoResizeTextView) itemView.findViewById(R.id.saleryStep2ChildAmount);
				saleryEditBeneID = (WizardEditText) itemView.findViewById(R.id.saleryEditBeneID);
				// Numeric fields get number input and a length cap: 9 for the ID, 3 for the
				// branch, 11 for the account and 13 for the amount.
				saleryEditBeneID.setInputType(InputType.TYPE_CLASS_NUMBER);
				saleryEditBeneID.setMaxTextLength(9);
				saleryEditBeneName = (WizardEditText) itemView.findViewById(R.id.saleryEditBeneName);
				saleryEditBankValue = (WizardBanksEditText) itemView.findViewById(R.id.saleryEditBankValue);
				saleryEditBranchValue = (WizardBranchesEditText) itemView.findViewById(R.id.saleryEditBranchValue);
				saleryEditBranchValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				saleryEditBranchValue.setMaxTextLength(3);
				saleryEditAccountID = (WizardEditText) itemView.findViewById(R.id.saleryEditAccountID);
				saleryEditAccountID.setInputType(InputType.TYPE_CLASS_NUMBER);
				saleryEditAccountID.setMaxTextLength(11);
				saleryEditAmount = (WizardEditText) itemView.findViewById(R.id.saleryEditAmount);
				saleryEditAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				saleryEditAmount.setMaxTextLength(13);
				// Amount filter built on a DigitsKeyListener with no sign and a decimal point
				// allowed, limiting the text to 7 characters before the point and 2 after.
				saleryEditAmount.setInputFilter(new InputFilter[] {new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
					int beforeDecimal = 7;
					int afterDecimal = 2;
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
					{
						// Returning source or null keeps the typed input, returning an empty
						// string drops it, and super.filter strips anything that is not a digit or
						// point.
						CharSequence ays = source;
						String etText = saleryEditAmount.getText().toString();
						// An empty field accepts its first input without any of the checks below.
						if (etText.isEmpty()) {
							ays = null;
						}
						else
						{
							// The candidate text appends source to the end of the current text,
							// whatever the cursor position.
							String temp = saleryEditAmount.getText() + source.toString();

							if (temp.equals(".")) {
								ays = "0.";
							}
							else {
								// Without a point the candidate may hold at most 7 characters,
								// e.g. 1234567 plus 8 gives length 8 and the 8 is dropped.
								if (temp.toString().indexOf(".") == -1) {
									if (temp.length() > beforeDecimal) {
										ays = "";
										return ays;
									}

								} else {
									// The point is found in the current text, or in the candidate
									// when this input is what adds the point.
									int cursorPosition = saleryEditAmount.getSelectionStart();
									int dotPosition;
									if (etText.indexOf(".") == -1) {
										dotPosition = temp.indexOf(".");
									} else dotPosition = etText.indexOf(".");

									// Typing at or before the point drops the input once 7
									// characters precede the point, unless the input is the point
									// itself; otherwise the input is returned as typed without the
									// digit filter.
									if (cursorPosition <= dotPosition) {
										String beforeDot = etText.substring(0, dotPosition);
										if (beforeDot.length() >= beforeDecimal && !source.toString().equalsIgnoreCase(".")) ays = "";
										return ays;
									} else {
										// Typing after the point allows at most 2 characters after
										// it, e.g. 12.34 plus 5 leaves 345 after the point and the
										// 5 is dropped.
										if (temp.substring(temp.indexOf(".") + 1).length() > afterDecimal) {
											ays = "";
											return ays;
										}
									}
								}
								ays = super.filter(source, start, end, dest, dstart, dend);
							}
						}
						return ays;
					}
				}});
				saleryStep2BeneficiersRL = (RelativeLayout) itemView.findViewById(R.id.saleryStep2BeneficiersRL);
				saleryStep2EditRL = (RelativeLayout) itemView.findViewById(R.id.saleryStep2EditRL);
				editRL = (RelativeLayout) itemView.findViewById(R.id.editRL);
				cancelRL = (RelativeLayout) itemView.findViewById(R.id.cancelRL);
				trashRL = (RelativeLayout) itemView.findViewById(R.id.trashRL);
				confirmRL = (RelativeLayout) itemView.findViewById(R.id.confirmRL);

				validationTV = (FontableTextView) itemView.findViewById(R.id.saleryValidationTV);
			}
			else if (viewType == SalaryRowEnum.INFO_ROW.getRowID()) {
				saleryStep2InfoTV = (FontableTextView) itemView.findViewById(R.id.saleryStep2InfoTV);
			}
			else if (viewType == SalaryRowEnum.ATTENTION_ROW.getRowID()) {
				mFyiAttentionLayout = itemView.findViewById(R.id.fyi_attention_layout);
			}
			
		}
	}

	/**
	 * Inflates a layout per view type; a beneficiary row starts in display mode with the edit form
	 * and validation text hidden, and the bind then switches them per item.
	 */
	@Override
    public SaleryPaymentsStep2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

		if (viewType == SalaryRowEnum.BENEFICIER_ROW.getRowID()) {
			v = inflater.inflate(R.layout.salery_payments_step2_child_layout, parent, false);

			v.findViewById(R.id.saleryStep2BeneficiersRL).setVisibility(View.VISIBLE);
			v.findViewById(R.id.saleryStep2EditRL).setVisibility(View.GONE);
			v.findViewById(R.id.saleryValidationTV).setVisibility(View.GONE);
		}
		else if (viewType == SalaryRowEnum.INFO_ROW.getRowID()){
			v = inflater.inflate(R.layout.salery_info_child_layout, parent, false);
		}
		else if (viewType == SalaryRowEnum.ATTENTION_ROW.getRowID()){
			v = inflater.inflate(R.layout.salery_attention_child_layout, parent, false);
		}
        return new SaleryPaymentsStep2ViewHolder(v, viewType);
    }

	/**
	 * The item's beneficiary ID is compared with the string form of SalaryRowEnum.getRowEnum(1)
	 * for an info row and of getRowEnum(3) for an attention row; any other ID, null included,
	 * makes a beneficiary row.
	 */
	@Override
	public int getItemViewType(int position) {
		int eType;
		if(String.valueOf(SalaryRowEnum.getRowEnum(1)).equals(saleryBeneficiersItemList.get(position).getBeneficirID())) {
			eType = SalaryRowEnum.INFO_ROW.getRowID();
		}
		else
			if(String.valueOf(SalaryRowEnum.getRowEnum(3)).equals(saleryBeneficiersItemList.get(position).getBeneficirID())) {
			eType = SalaryRowEnum.ATTENTION_ROW.getRowID();
		}
		else {
			eType = SalaryRowEnum.BENEFICIER_ROW.getRowID();
		}

		return eType;
	}

	/**
	 * Re-reads the item's status code and clears the matching validity flags, and codes 2, 3, 4
	 * and A also set the combined bank-branch-account flag. It only clears, so flags already false
	 * stay false, and a null or empty code changes nothing.
	 */
	public void  setValidationIndicatorsInList(int position){
		if(!TextUtils.isEmpty(saleryBeneficiersItemList.get(position).getBeneStatusError())) {
			switch(saleryBeneficiersItemList.get(position).getBeneStatusError()) {
				case "0":
					saleryBeneficiersItemList.get(position).setIsGeneralValid(false);
					break;
				case "1":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					break;
				case "2":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					saleryBeneficiersItemList.get(position).setIsBranchValueValid(false);
					saleryBeneficiersItemList.get(position).setIsAccountIDValid(false);
					saleryBeneficiersItemList.get(position).setBnakBranchAccountError(true);
					break;
				case "3":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					saleryBeneficiersItemList.get(position).setIsBranchValueValid(false);
					saleryBeneficiersItemList.get(position).setIsAccountIDValid(false);
					saleryBeneficiersItemList.get(position).setBnakBranchAccountError(true);
					break;
				case "4":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					saleryBeneficiersItemList.get(position).setIsBranchValueValid(false);
					saleryBeneficiersItemList.get(position).setIsAccountIDValid(false);
					saleryBeneficiersItemList.get(position).setBnakBranchAccountError(true);
					break;
				case "5":
					saleryBeneficiersItemList.get(position).setIsAmountToTransferValid(false);
					break;
				case "6":
					saleryBeneficiersItemList.get(position).setIsAmountToTransferValid(false);
					break;
				case "7":
					saleryBeneficiersItemList.get(position).setIsGeneralValid(false);
					break;
				case "8":
					saleryBeneficiersItemList.get(position).setIsBeneficirIDValid(false);
					break;
				case "9":
					saleryBeneficiersItemList.get(position).setIsAmountToTransferValid(false);
					break;
				case "A":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					saleryBeneficiersItemList.get(position).setIsBranchValueValid(false);
					saleryBeneficiersItemList.get(position).setIsAccountIDValid(false);
					saleryBeneficiersItemList.get(position).setBnakBranchAccountError(true);
					break;
				case "B":
					saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
					break;
				case "C":
					saleryBeneficiersItemList.get(position).setIsGeneralValid(false);
					break;
				case "D":
					saleryBeneficiersItemList.get(position).setIsAmountToTransferValid(false);
					break;
			}
		}
	}

	/**
	 * Checks the edit form against the item in three passes: empty fields get the error look,
	 * clear their flag and set hasEmptyField; then every field whose flag is false, status-code
	 * flags included, gets the error look; finally any false flag makes validationTV visible.
	 */
	public void markNonValidFields(SaleryPaymentsStep2ViewHolder holder, int position){
		// This adapter only ever sets the field flags to false; isGeneralValid is the one flag set
		// back to true, in the confirm handler.
		if (TextUtils.isEmpty(holder.saleryEditBeneID.getText())) {
			holder.saleryEditBeneID.setErrorData();
			saleryBeneficiersItemList.get(position).setIsBeneficirIDValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);
		}
		// Only the name is trimmed, so a name of spaces alone counts as empty.
		if (TextUtils.isEmpty(holder.saleryEditBeneName.getText().trim())) {
			holder.saleryEditBeneName.setErrorData();
			saleryBeneficiersItemList.get(position).setIsBeneficierNameValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);

		}
		if (TextUtils.isEmpty(holder.saleryEditBankValue.getText())) {
			holder.saleryEditBankValue.setErrorData();
			saleryBeneficiersItemList.get(position).setIsBankValueValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);
		}
		if (TextUtils.isEmpty(holder.saleryEditBranchValue.getText())) {
			holder.saleryEditBranchValue.setErrorData();
			saleryBeneficiersItemList.get(position).setIsBranchValueValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);
		}
		if (TextUtils.isEmpty(holder.saleryEditAccountID.getText())) {
			holder.saleryEditAccountID.setErrorData();
			saleryBeneficiersItemList.get(position).setIsAccountIDValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);
		}
		// Any exception from parseFloat, e.g. NumberFormatException for abc or for empty text,
		// marks the amount as not a number.
		boolean isNumber = true;
		try{
			Float.parseFloat(holder.saleryEditAmount.getText());
		}catch (Exception e){
			isNumber = false;
		}
		if (TextUtils.isEmpty(holder.saleryEditAmount.getText()) || !isNumber) {
			holder.saleryEditAmount.setErrorData();
			saleryBeneficiersItemList.get(position).setIsAmountToTransferValid(false);
			saleryBeneficiersItemList.get(position).setHasEmptyField(true);
			// A non-numeric amount sets message 431 at once; the message block below sets it
			// again, because hasEmptyField is now true.
			if (!isNumber){
				holder.validationTV.setText(errorMng.getErrorMessage(431));
			}
		}
		/// set red border if validation fail
		if (!saleryBeneficiersItemList.get(position).getIsAmountToTransferValid()) {
			holder.saleryEditAmount.setErrorData();
		}
		if (!saleryBeneficiersItemList.get(position).getIsBeneficirIDValid()) {
			holder.saleryEditBeneID.setErrorData();
		}
		if (!saleryBeneficiersItemList.get(position).getIsBeneficierNameValid()) {
			holder.saleryEditBeneName.setErrorData();
		}
		if (!saleryBeneficiersItemList.get(position).getIsBankValueValid()) {
			holder.saleryEditBankValue.setErrorData();
		}
		if (!saleryBeneficiersItemList.get(position).getIsBranchValueValid()) {
			holder.saleryEditBranchValue.setErrorData();
		}
		if (!saleryBeneficiersItemList.get(position).getIsAccountIDValid()) {
			holder.saleryEditAccountID.setErrorData();
		}

		// show the error message
		if((!saleryBeneficiersItemList.get(position).getIsGeneralValid()) ||
				(!saleryBeneficiersItemList.get(position).getIsBeneficirIDValid() ||
						!saleryBeneficiersItemList.get(position).getIsBeneficierNameValid() ||
						!saleryBeneficiersItemList.get(position).getIsBankValueValid() ||
						!saleryBeneficiersItemList.get(position).getIsBranchValueValid() ||
						!saleryBeneficiersItemList.get(position).getIsAccountIDValid() ||
						!saleryBeneficiersItemList.get(position).getIsAmountToTransferValid())) {

			// The item's title is shown first and is replaced by message 431 when hasEmptyField is
			// set; hasEmptyField is never cleared in this adapter, so once set the replacement
			// always follows.
			holder.validationTV.setText(saleryBeneficiersItemList.get(position).getBeneTitle());
			if (saleryBeneficiersItemList.get(position).isHasEmptyField()) {
				holder.validationTV.setText(errorMng.getErrorMessage(431));
			}
			holder.validationTV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Picks the row kind by which holder field is non-null: info rows get the commission text,
	 * attention rows go to the listener, and beneficiary rows get watchers, values and four button
	 * handlers. The handlers capture this bind's position, and the removals below call
	 * notifyDataSetChanged so every row is rebound with current positions.
	 */
	@Override
    public void onBindViewHolder(SaleryPaymentsStep2ViewHolder holder, final int position) {
		if (holder.saleryStep2InfoTV != null) {
			holder.saleryStep2InfoTV.setText(comissionMessage);
		}
		else if(holder.mFyiAttentionLayout != null){
			// Only status code C makes initFyiData run with the error flag.
			if("C".equals(saleryBeneficiersItemList.get(position).getBeneStatusError())){
				saleryUpdateListener.initFyiData(holder.mFyiAttentionLayout,true);
			}
			else {
				saleryUpdateListener.initFyiData(holder.mFyiAttentionLayout,false);
			}
		}
		else {
			// first, remove all text listeners to prevent update issues
			holder.saleryEditBeneID.removeAllTextWatchers();
			// A recycled holder still carries the watchers of the item it showed before, so they
			// are removed before this item's own watchers are attached.
			holder.saleryEditBeneName.removeAllTextWatchers();
			holder.saleryEditBankValue.removeAllTextWatchers();
			holder.saleryEditBranchValue.removeAllTextWatchers();
			holder.saleryEditAccountID.removeAllTextWatchers();
			holder.saleryEditAmount.removeAllTextWatchers();
			// add the relevant list item's text watcher
			holder.saleryEditBeneID.addTextChangedListener(saleryBeneficiersItemList.get(position).getBeneIdTW());
			holder.saleryEditBeneName.addTextChangedListener(saleryBeneficiersItemList.get(position).getBeneNameTW());
			holder.saleryEditBankValue.addTextChangedListener(saleryBeneficiersItemList.get(position).getBankTW());
			holder.saleryEditBranchValue.addTextChangedListener(saleryBeneficiersItemList.get(position).getBranchTW());
			holder.saleryEditAccountID.addTextChangedListener(saleryBeneficiersItemList.get(position).getAccountIdTW());
			holder.saleryEditAmount.addTextChangedListener(saleryBeneficiersItemList.get(position).getAmountTW());

			// Changed items open the edit form and have their display texts blanked; unchanged
			// items show their committed values in the display layout.
			if (saleryBeneficiersItemList.get(position).isItemChanged()) {
				// we need to empty the display values
				holder.beneficierID.setText("");
				holder.beneficierName.setText("");
				holder.bankValue.setText("");
				holder.branchValue.setText("");
				holder.accountID.setText("");
				holder.transferAmount.setText("");

				//check the mode we are currently running to know which values to display
				boolean isErrorMode = false;
				if(SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE == runningMode){
					isErrorMode = true;
				}

				// In error mode the form is filled from the committed values and the status-code
				// flags are applied; the row also becomes the open row, so each changed item bound
				// in this mode overwrites expandItemPosition and ExpandItemName.
				if(isErrorMode) {
					// setInEditMode is false while the fields are filled and set to true only
					// afterwards, so code reading that flag during the fill-in sees the item
					// outside edit mode.
					saleryBeneficiersItemList.get(position).setInEditMode(false);
					holder.saleryEditBeneID.setText(saleryBeneficiersItemList.get(position).getBeneficirID());
					holder.saleryEditBeneName.setText(saleryBeneficiersItemList.get(position).getBeneficierName());
					holder.saleryEditBeneName.setInputFilter(new HebrewAndEnglishDigitsFilter(20));
					holder.saleryEditBankValue.setText(saleryBeneficiersItemList.get(position).getBeneBankValue());
					// Each bind passes a fresh copy of bankList to the bank field.
					holder.saleryEditBankValue.setBanksData(new ArrayList<>(bankList));
					holder.saleryEditBranchValue.setText(saleryBeneficiersItemList.get(position).getBeneBranchValue());
					holder.saleryEditBranchValue.disableDropdownIcon();
					holder.saleryEditAccountID.setText(saleryBeneficiersItemList.get(position).getBeneAccountID());
					holder.saleryEditAmount.setText(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer());
					saleryBeneficiersItemList.get(position).setInEditMode(true);
					setValidationIndicatorsInList(position);
					markNonValidFields(holder, position);
					expandItemPosition = position;
					isExpandItemExists = true;
					// Setting (possible) new beneficier name - in case this is a new item
					ExpandItemName = saleryBeneficiersItemList.get(position).getBeneficierName();
				}
				else {
					//setting the edited value (which may have not been submitted yet) to the edit mode fields to restore their values
					holder.saleryEditBeneID.setText(saleryBeneficiersItemList.get(position).getEditBeneficirID());
					holder.saleryEditBeneName.setText(saleryBeneficiersItemList.get(position).getEditBeneficierName());
					holder.saleryEditBeneName.setInputFilter(new HebrewAndEnglishDigitsFilter(20));
					holder.saleryEditBankValue.setText(saleryBeneficiersItemList.get(position).getEditBeneBankValue());
					holder.saleryEditBankValue.setBanksData(new ArrayList<>(bankList));
					holder.saleryEditBranchValue.setText(saleryBeneficiersItemList.get(position).getEditBeneBranchValue());
					holder.saleryEditBranchValue.disableDropdownIcon();
					holder.saleryEditAccountID.setText(saleryBeneficiersItemList.get(position).getEditBeneAccountID());
					holder.saleryEditAmount.setText(saleryBeneficiersItemList.get(position).getEditBeneAmountToTransfer());
				}

				holder.saleryStep2BeneficiersRL.setVisibility(View.GONE);
				holder.saleryStep2EditRL.setVisibility(View.VISIBLE);
			}
			else {
				// only update the data, the text fields are hidden by visibility
				holder.beneficierID.setText(saleryBeneficiersItemList.get(position).getBeneficirID());
				holder.beneficierName.setText(saleryBeneficiersItemList.get(position).getBeneficierName());
				holder.bankValue.setText(saleryBeneficiersItemList.get(position).getBeneBankValue());
				holder.branchValue.setText(saleryBeneficiersItemList.get(position).getBeneBranchValue());
				holder.accountID.setText(saleryBeneficiersItemList.get(position).getBeneAccountID());
				holder.transferAmount.setText(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer());
				holder.saleryStep2BeneficiersRL.setVisibility(View.VISIBLE);
				holder.saleryStep2EditRL.setVisibility(View.GONE);
			}


			// Opens this row for editing only when no other row is open; otherwise the alert's
			// approval button scrolls to the open row.
			holder.editRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(isExpandItemExists){
						errorMng.openAlertDialog(context,
								ExpandItemName +" "+errorMng.getErrorMessage(429), null,
								context.getString(R.string.wzd_approval),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										saleryUpdateListener.scrollToPos(expandItemPosition);
										dialog.dismiss();
									}
								},
								context.getString(R.string.alert_close),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, null,null);

					}else {
						// Fills the form from the display texts rather than from the item, then
						// copies the same texts into the item's edit copies, which confirm later
						// commits.
						holder.validationTV.setVisibility(View.GONE);
						expandItemPosition = position;
						holder.saleryEditBeneID.setText(holder.beneficierID.getText().toString());
						// The name filter is removed while the display name is written in and
						// restored afterwards, so the existing name is set without passing through
						// the filter.
						holder.saleryEditBeneName.setInputFilter(new InputFilter[]{});
						holder.saleryEditBeneName.setText(holder.beneficierName.getText().toString());
						holder.saleryEditBeneName.setInputFilter(new HebrewAndEnglishDigitsFilter(20));
						// The visible-password variation is a common way to keep keyboards from
						// offering suggestions for the typed name.
						holder.saleryEditBeneName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						holder.saleryEditBankValue.setText(holder.bankValue.getText().toString());
						holder.saleryEditBankValue.setBanksData(new ArrayList<>(bankList));
						holder.saleryEditBranchValue.setText(holder.branchValue.getText().toString());
						holder.saleryEditBranchValue.disableDropdownIcon();
						holder.saleryEditAccountID.setText(holder.accountID.getText().toString());
						holder.saleryEditAmount.setText(holder.transferAmount.getText().toString());

						//copying the display values into the item's edit values
						saleryBeneficiersItemList.get(position).setEditBeneficirID(holder.beneficierID.getText().toString());
						saleryBeneficiersItemList.get(position).setEditBeneficierName(holder.beneficierName.getText().toString());
						saleryBeneficiersItemList.get(position).setEditBeneBankValue(holder.bankValue.getText().toString());
						saleryBeneficiersItemList.get(position).setEditBeneBranchValue(holder.branchValue.getText().toString());
						saleryBeneficiersItemList.get(position).setEditBeneAccountID(holder.accountID.getText().toString());
						saleryBeneficiersItemList.get(position).setEditBeneAmountToTransfer(holder.transferAmount.getText().toString());

						// Marking the row open and changed keeps the edit form on later binds and
						// blocks the other rows' buttons until cancel or confirm.
						isExpandItemExists = true;
						ExpandItemName = saleryBeneficiersItemList.get(position).getBeneficierName();
						saleryBeneficiersItemList.get(position).setItemChanged(true);
						saleryBeneficiersItemList.get(position).setBeneIsExpand(true);
						holder.saleryStep2BeneficiersRL.setVisibility(View.GONE);
						holder.saleryStep2EditRL.setVisibility(View.VISIBLE);
						// In error mode the status-code flags are reapplied and marked as soon as
						// the form opens.
						if (SalaryBeneficiaryEditModeEnum.SCREEN_ERROR_MODE == runningMode) {
							setValidationIndicatorsInList(position);
							markNonValidFields(holder, position);
						}
					}
				}
			});

			// Closes the open row: a new row is dropped from the list, while an existing one
			// returns to its committed values and loses its edit copies.
			holder.cancelRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					expandItemPosition = 1;
					isExpandItemExists = false;
					holder.validationTV.setVisibility(View.GONE);
					// If this is a new item, just remove it from the list
					// otherwise, this is an existing beneficier, and we need to update him back to display mode
					if(saleryBeneficiersItemList.get(position).isNewitem()) {
						// The new-item flag is cleared on the list's last element before the row
						// at position is removed, and notifyDataSetChanged then rebinds all rows
						// so the captured positions stay current.
						saleryBeneficiersItemList.get(saleryBeneficiersItemList.size() - 1).setNewitem(false);
						saleryBeneficiersItemList.remove(position);
						notifyDataSetChanged();
					}
					else {
						saleryBeneficiersItemList.get(position).setItemChanged(false);
						saleryBeneficiersItemList.get(position).setBeneIsExpand(false);
						holder.beneficierID.setText(saleryBeneficiersItemList.get(position).getBeneficirID());
						holder.beneficierName.setText(saleryBeneficiersItemList.get(position).getBeneficierName());
						holder.bankValue.setText(saleryBeneficiersItemList.get(position).getBeneBankValue());
						holder.branchValue.setText(saleryBeneficiersItemList.get(position).getBeneBranchValue());
						holder.accountID.setText(saleryBeneficiersItemList.get(position).getBeneAccountID());
						holder.transferAmount.setText(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer());
						// Here we clear the Edit fields
						holder.saleryEditBeneID.setText("");
						holder.saleryEditBeneName.setText("");
						holder.saleryEditBankValue.setText("");
						holder.saleryEditBranchValue.setText("");
						holder.saleryEditAccountID.setText("");
						holder.saleryEditAmount.setText("");
						// Resetting the Edit Fields value
						saleryBeneficiersItemList.get(position).setEditBeneficirID("");
						saleryBeneficiersItemList.get(position).setEditBeneficierName("");
						saleryBeneficiersItemList.get(position).setEditBeneBankValue("");
						saleryBeneficiersItemList.get(position).setEditBeneBranchValue("");
						saleryBeneficiersItemList.get(position).setEditBeneAccountID("");
						saleryBeneficiersItemList.get(position).setEditBeneAmountToTransfer("");

						holder.saleryStep2BeneficiersRL.setVisibility(View.VISIBLE);
						holder.saleryStep2EditRL.setVisibility(View.GONE);
					}

					// Hides the soft keyboard using the clicked view's window token.
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
			});
			
			// Deleting is blocked while a row is open. Otherwise rows whose ID is not the string
			// of INFO_ROW, ATTENTION_ROW or COMISSION_ROW are counted; with two such rows the
			// confirmation dialog opens, and with one, message 437 is shown and nothing is
			// removed.
			holder.trashRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isExpandItemExists){
						errorMng.openAlertDialog(context,
								ExpandItemName +" "+errorMng.getErrorMessage(429), null,
								context.getString(R.string.wzd_approval),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										saleryUpdateListener.scrollToPos(expandItemPosition);
										dialog.dismiss();
									}
								},
								context.getString(R.string.alert_close),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, null,null);

					}else {

						int countBeneficires = 0;

						for (SaleryBeneficierItem item: saleryBeneficiersItemList) {
							if(!(SalaryRowEnum.INFO_ROW.toString()).equals(item.getBeneficirID()) &&
									!(SalaryRowEnum.ATTENTION_ROW.toString()).equals(item.getBeneficirID()) &&
									!(SalaryRowEnum.COMISSION_ROW.toString()).equals(item.getBeneficirID())) {
								countBeneficires ++;
							}
						}

						if(countBeneficires > 1) {
							expandItemPosition = 1;

							errorMng.openAlertDialog(context,
									errorMng.getErrorMessage(430), null,
									context.getString(R.string.yes_bank),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The row's committed amount is negated before
											// removal, e.g. 250.5 becomes -250.5, and is passed to
											// updateAgregateData after the list is rebound.
											float removedAmount = Float.parseFloat(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer()) * -1;
											saleryBeneficiersItemList.get(position).getBeneAmountToTransfer();
											saleryBeneficiersItemList.remove(position);
											notifyDataSetChanged();
											saleryUpdateListener.updateAgregateData(removedAmount);
										}
									},
									context.getString(R.string.no_bank),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}, null,null);

						} else{
							errorMng.openAlertDialog(context, errorMng.getErrorMessage(437), new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dialog.dismiss();
								}
							});
						}

					}
				}
			});
			
			// Commits the edit form only when every field flag passes after markNonValidFields; on
			// failure the form stays open with its errors marked.
			holder.confirmRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//save the new edited values to the values being displayed
					saleryBeneficiersItemList.get(position).setIsGeneralValid(true);
					// isGeneralValid is reset first, so a general status code alone no longer
					// shows the validation text here.
					markNonValidFields(holder, position);
					if(saleryBeneficiersItemList.get(position).getIsBeneficirIDValid() &&
							saleryBeneficiersItemList.get(position).getIsBeneficierNameValid() &&
							saleryBeneficiersItemList.get(position).getIsBankValueValid() &&
							saleryBeneficiersItemList.get(position).getIsBranchValueValid() &&
							saleryBeneficiersItemList.get(position).getIsAccountIDValid() &&
							saleryBeneficiersItemList.get(position).getIsAmountToTransferValid()) {
						saleryUpdateListener.presentErrorMessageText(false);

						holder.validationTV.setVisibility(View.GONE);
						expandItemPosition = 1;
						saleryBeneficiersItemList.get(position).setNewitem(false);
						holder.beneficierID.setText(holder.saleryEditBeneID.getText());
						holder.beneficierName.setText(holder.saleryEditBeneName.getText());
						// The bank text comes from the form only when the bank field reports a
						// bank number; otherwise the committed bank value is kept, or, if that is
						// null, the string 12 joined with a resource description.
						if(!TextUtils.isEmpty(holder.saleryEditBankValue.getBankNumber())) {
							holder.bankValue.setText(holder.saleryEditBankValue.getText());
						} else{
							if(saleryBeneficiersItemList.get(position).getBeneBankValue() != null){
								holder.bankValue.setText(saleryBeneficiersItemList.get(position).getBeneBankValue());
							} else {
								holder.bankValue.setText(String.format("%s %s", "12", context.getString(R.string.bank_hapoalim_desc)));
							}
						}
						holder.branchValue.setText(holder.saleryEditBranchValue.getText());
						holder.accountID.setText(holder.saleryEditAccountID.getText());

						// stringToDecimal pads the displayed amount, e.g. 250 and 250. both become
						// 250.00, while 250.5 is left as is.
						String editAmount =  stringToDecimal(holder.saleryEditAmount.getText());
						holder.transferAmount.setText(editAmount);
						// The difference is taken before the edit copy overwrites the committed
						// amount, e.g. edit 300 against committed 250.0 gives 50.0; a row from
						// addItemToList has committed amount 0, so its whole amount is added. Both
						// strings must parse, or parseFloat throws NumberFormatException.
						float amtDiff = Float.parseFloat(saleryBeneficiersItemList.get(position).getEditBeneAmountToTransfer())
								- Float.parseFloat(saleryBeneficiersItemList.get(position).getBeneAmountToTransfer());

						//Setting the edit value to the final display value
						saleryBeneficiersItemList.get(position).setBeneficirID(saleryBeneficiersItemList.get(position).getEditBeneficirID());
						// Committed values come from the item's edit copies, not from the form
						// views, so they match what was typed only if those copies were kept in
						// step with the fields.
						saleryBeneficiersItemList.get(position).setBeneficierName(saleryBeneficiersItemList.get(position).getEditBeneficierName());
						if(!TextUtils.isEmpty(holder.saleryEditBankValue.getBankNumber())) {
							saleryBeneficiersItemList.get(position).setBeneBankValue(saleryBeneficiersItemList.get(position).getEditBeneBankValue());
						}else {
							if(saleryBeneficiersItemList.get(position).getBeneBankValue() != null){
								saleryBeneficiersItemList.get(position).setBeneBankValue(saleryBeneficiersItemList.get(position).getBeneBankValue());
							} else {
								saleryBeneficiersItemList.get(position).setBeneBankValue(String.format("%s %s", "12", context.getString(R.string.bank_hapoalim_desc)));
							}
						}
						saleryBeneficiersItemList.get(position).setBeneBranchValue(saleryBeneficiersItemList.get(position).getEditBeneBranchValue());
						saleryBeneficiersItemList.get(position).setBeneAccountID(saleryBeneficiersItemList.get(position).getEditBeneAccountID());
						// Going through float normalizes the stored text, e.g. 300 is stored as
						// 300.0 while the display shows 300.00.
						float floatAmount = Float.parseFloat(saleryBeneficiersItemList.get(position).getEditBeneAmountToTransfer());
						saleryBeneficiersItemList.get(position).setBeneAmountToTransfer(String.valueOf(floatAmount));

						saleryBeneficiersItemList.get(position).setItemChanged(false);
						saleryBeneficiersItemList.get(position).setBeneIsExpand(false);

						//now clear the edit mode fields and reset the editValue fields to empty
						holder.saleryEditBeneID.setText("");
						holder.saleryEditBeneName.setText("");
						holder.saleryEditBankValue.setText("");
						holder.saleryEditBranchValue.setText("");
						holder.saleryEditAccountID.setText("");
						holder.saleryEditAmount.setText("");

						saleryBeneficiersItemList.get(position).setEditBeneficirID("");
						saleryBeneficiersItemList.get(position).setEditBeneficierName("");
						saleryBeneficiersItemList.get(position).setEditBeneBankValue("");
						saleryBeneficiersItemList.get(position).setEditBeneBranchValue("");
						saleryBeneficiersItemList.get(position).setEditBeneAccountID("");
						saleryBeneficiersItemList.get(position).setEditBeneAmountToTransfer("");

						// The listener is told of the change only after the item holds its new
						// committed values.
						saleryUpdateListener.updateAgregateData(amtDiff);
						isExpandItemExists = false;

						//now set list item views visible accorrding to their modes
						holder.saleryStep2BeneficiersRL.setVisibility(View.VISIBLE);
						holder.saleryStep2EditRL.setVisibility(View.GONE);

						InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),0);
					}
				}
			});
		}
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0; otherwise the count includes info and attention rows.
        return ((saleryBeneficiersItemList != null) && (saleryBeneficiersItemList.size() > 0)) ? saleryBeneficiersItemList.size() : 0; 
    }

	@Override
	public long getItemId(int position) {
		// The position doubles as the stable ID, so after an insert or removal a given ID can
		// belong to a different item.
		return position;
	}

	// Adds a new beneficier row before the last row of the list
	public void addItemToList() {
		// The new item starts open and changed with amount 0, so confirm can parse its committed
		// amount when computing the difference.
		SaleryBeneficierItem newItem = new SaleryBeneficierItem();
		newItem.setNewitem(true);
		newItem.setBeneIsExpand(true);
		newItem.setItemChanged(true);
		newItem.setBeneAmountToTransfer("0");
		// While another row is open only the alert shows, and approval scrolls to the list's last
		// index.
		if(isExpandItemExists){
			errorMng.openAlertDialog(context,
					ExpandItemName +" "+errorMng.getErrorMessage(429), null,
					context.getString(R.string.wzd_approval),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saleryUpdateListener.scrollToPos(saleryBeneficiersItemList.size()-1);
							dialog.dismiss();
						}
					},
					context.getString(R.string.alert_close),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, null,null);

		}else {
			ExpandItemName = context.getString(R.string.salery_step2_new_beneficier);
			// Inserting at size-1 keeps the last row last, e.g. with 5 rows the new item lands at
			// index 4 and the former last row moves to 5; the scroll target and expandItemPosition
			// are then size-1, which is 5.
			saleryBeneficiersItemList.add(saleryBeneficiersItemList.size() - 1, newItem);
			saleryUpdateListener.scrollToPos(saleryBeneficiersItemList.size() - 1);
			expandItemPosition = saleryBeneficiersItemList.size() - 1;
			isExpandItemExists = true;
		}
	}

	/**
	 * Returns the same list the adapter uses, so callers see and change its rows directly.
	 */
	public List<SaleryBeneficierItem> getSaleryBeneficiersItemList() {
		return saleryBeneficiersItemList;
	}

	public boolean isExpandItemExists(){
		return isExpandItemExists;
	}
	
	public String getExpandItemName() {
		return ExpandItemName;
	}

	public int getExpandItemPosition() {
		return expandItemPosition;
	}

	// Pads a whole or dot-terminated amount with two decimal places
	public String stringToDecimal(String amount){
		// Only all-digit text gets .00 and text ending in a point gets 00, e.g. 12 becomes 12.00,
		// 12. becomes 12.00 and 12.5 stays; empty text counts as numeric here and becomes .00.
		if(isNumeric(amount)) amount += ".00";
		else if(amount.charAt(amount.length()-1)=='.') amount += "00";
		return amount;
	}

	/**
	 * Accepts text made only of digits and rejects null; empty text passes because the loop never
	 * runs. Character.isDigit also accepts non-ASCII digits such as Arabic-Indic ones, while a
	 * sign or point fails the check.
	 */
	public boolean isNumeric(String str)
	{
		if (str == null) {
			return false;
		}
		int sz = str.length();
		for (int i = 0; i < sz; i++) {
			if (Character.isDigit(str.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

}
