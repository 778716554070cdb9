/*
 * Holds one salary beneficiary as two parallel sets of strings, saved values and edit copies,
 * together with validity and mode flags. Six TextWatchers, created as field initializers when the
 * item is built, write the typed text into the edit copies. While the item is in edit mode, each
 * watcher also resets its own field's validity flag to true. When the combined bank-branch-account
 * error flag is set, the bank, branch and account watchers also clear the other two of those flags
 * and the status error. Every other flag changes only through its setter.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

import android.text.Editable;
import android.text.TextWatcher;

public class SaleryBeneficierItem {

	/**
	 * These saved name, ID, bank, branch, account and amount values change only through their
	 * setters; the watchers write the edit copies instead.
	 */
	private String beneficierName;
	private String beneficirID;
	private String beneBankValue;
	private String beneBranchValue;
	private String beneAccountID;
	private String beneAmountToTransfer;
	private String beneRowIndex;
	/**
	 * Set to null by the bank, branch and account watchers while the combined error flag is on.
	 */
	private String beneStatusError;
	
	private String beneTitle;
	private String beneRemarks;	

	
	/**
	 * The watchers fill these edit copies with the full text after each change; they stay null
	 * until the first change or a setter call.
	 */
	private String editBeneficierName;
	private String editBeneficirID;
	private String editBeneBankValue;
	private String editBeneBranchValue;
	private String editBeneAccountID;
	private String editBeneAmountToTransfer;
	
	/**
	 * No watcher sets this; only setItemChanged changes it.
	 */
	private boolean isItemChanged;
	
	/**
	 * Validity flags start true, so a new item counts as valid until a setter marks a field
	 * invalid.
	 */
	private boolean isGeneralValid = true;
	private boolean isBeneficierNameValid = true;
	private boolean isBeneficirIDValid = true;
	private boolean isBankValueValid = true;
	private boolean isBranchValueValid = true;
	private boolean isAccountIDValid = true;
	private boolean isAmountToTransferValid = true;	
	/**
	 * When true, editing bank, branch or account clears all three flags and the status error
	 * together. The watchers never reset this flag itself, so they keep clearing on every edit
	 * until setBnakBranchAccountError(false) is called.
	 */
	private boolean isBnakBranchAccountError = false;
	/**
	 * Like isGeneralValid, this changes only through its setter; no watcher touches it.
	 */
	private boolean hasEmptyField = false;
	
	/**
	 * Starts true, so by default the watchers reset validity flags on every edit.
	 */
	private boolean isInEditMode = true;
	private boolean beneIsExpand = false;
	
	private boolean isNewitem = false;

	
	public String getBeneBankValue() {
		return beneBankValue;
	}	
	
	public void setBeneBankValue(String beneBankValue) {
		this.beneBankValue = beneBankValue;
	}

	
	public String getEditBeneBankValue() {
		return editBeneBankValue;
	}

	
	public void setEditBeneBankValue(String editBeneBankValue) {
		this.editBeneBankValue = editBeneBankValue;
	}

	
	public String getBeneficierName() {
		return beneficierName;
	}

	
	public void setBeneficierName(String beneficierName) {
		this.beneficierName = beneficierName;
	}

	
	public String getBeneficirID() {
		return beneficirID;
	}

	
	public void setBeneficirID(String beneficirID) {
		this.beneficirID = beneficirID;
	}

	
	public String getBeneAccountID() {
		return beneAccountID;
	}

	
	public void setBeneAccountID(String beneAccountID) {
		this.beneAccountID = beneAccountID;
	}

	
	public String getBeneAmountToTransfer() {
		return beneAmountToTransfer;
	}

	
	public void setBeneAmountToTransfer(String beneAmountToTransfer) {
		this.beneAmountToTransfer = beneAmountToTransfer;
	}

	
	/**
	 * Returns the primitive field boxed, so the result is never null.
	 */
	public Boolean getBeneIsExpand() {
		return beneIsExpand;
	}

	
	/**
	 * The argument is unboxed, so passing null throws NullPointerException.
	 */
	public void setBeneIsExpand(Boolean beneIsExpand) {
		this.beneIsExpand = beneIsExpand;
	}
	
	public String getBeneBranchValue() {
		return beneBranchValue;
	}

	
	public void setBeneBranchValue(String beneBranchValue) {
		this.beneBranchValue = beneBranchValue;
	}

	
	public boolean isItemChanged() {
		return isItemChanged;
	}

	
	public void setItemChanged(boolean isItemChanged) {
		this.isItemChanged = isItemChanged;
	}

	
	public boolean isNewitem() {
		return isNewitem;
	}

	
	public void setNewitem(boolean isNewitem) {
		this.isNewitem = isNewitem;
	}
	
	
	/**
	 * Each watcher getter returns the same instance for the item's whole life, so a caller can
	 * later remove it from a text view by reference.
	 */
	public TextWatcher getBeneIdTW() {
		return beneIdTW;
	}

	
	public TextWatcher getBeneNameTW() {
		return beneNameTW;
	}

	
	public TextWatcher getBankTW() {
		return bankTW;
	}

	
	public TextWatcher getBranchTW() {
		return branchTW;
	}

	
	public TextWatcher getAccountIdTW() {
		return accountIdTW;
	}

	
	public TextWatcher getAmountTW() {
		return amountTW;
	}

	
	public String getEditBeneficirID() {
		return editBeneficirID;
	}

	
	public void setEditBeneficirID(String editBeneficirID) {
		this.editBeneficirID = editBeneficirID;
	}

	
	public String getEditBeneficierName() {
		return editBeneficierName;
	}

	
	public void setEditBeneficierName(String editBeneficierName) {
		this.editBeneficierName = editBeneficierName;
	}

	
	public String getEditBeneBranchValue() {
		return editBeneBranchValue;
	}

	
	public void setEditBeneBranchValue(String editBeneBranchValue) {
		this.editBeneBranchValue = editBeneBranchValue;
	}

	
	public String getEditBeneAccountID() {
		return editBeneAccountID;
	}

	
	public void setEditBeneAccountID(String editBeneAccountID) {
		this.editBeneAccountID = editBeneAccountID;
	}

	
	public String getEditBeneAmountToTransfer() {
		return editBeneAmountToTransfer;
	}

	
	public void setEditBeneAmountToTransfer(String editBeneAmountToTransfer) {
		this.editBeneAmountToTransfer = editBeneAmountToTransfer;
	}

	
	public String getBeneRowIndex() {
		return beneRowIndex;
	}


	
	public void setBeneRowIndex(String beneRowIndex) {
		this.beneRowIndex = beneRowIndex;
	}

	
	public String getBeneStatusError() {
		return beneStatusError;
	}


	
	public void setBeneStatusError(String beneStatusError) {
		this.beneStatusError = beneStatusError;
	}
	
	
	public String getBeneTitle() {
		return beneTitle;
	}


	
	public void setBeneTitle(String beneTitle) {
		this.beneTitle = beneTitle;
	}

	public String getBeneRemarks() {
		return beneRemarks;
	}


	
	public void setBeneRemarks(String beneRemarks) {
		this.beneRemarks = beneRemarks;
	}
	
	
	public boolean getIsGeneralValid() {
		return isGeneralValid;
	}

	
	public void setIsGeneralValid(boolean isGeneralValid) {
		this.isGeneralValid = isGeneralValid;
	}

	
	public boolean getIsBeneficierNameValid() {
		return isBeneficierNameValid;
	}

	
	public void setIsBeneficierNameValid(boolean isBeneficierNameValid) {
		this.isBeneficierNameValid = isBeneficierNameValid;
	}

	
	public boolean getIsBeneficirIDValid() {
		return isBeneficirIDValid;
	}

	
	public void setIsBeneficirIDValid(boolean isBeneficirIDValid) {
		this.isBeneficirIDValid = isBeneficirIDValid;
	}

	
	public boolean getIsBankValueValid() {
		return isBankValueValid;
	}

	
	public void setIsBankValueValid(boolean isBankValueValid) {
		this.isBankValueValid = isBankValueValid;
	}

	
	public boolean getIsBranchValueValid() {
		return isBranchValueValid;
	}

	
	public void setIsBranchValueValid(boolean isBranchValueValid) {
		this.isBranchValueValid = isBranchValueValid;
	}

	
	public boolean getIsAccountIDValid() {
		return isAccountIDValid;
	}

	
	public void setIsAccountIDValid(boolean isAccountIDValid) {
		this.isAccountIDValid = isAccountIDValid;
	}

	
	public boolean getIsAmountToTransferValid() {
		return isAmountToTransferValid;
	}

	
	public void setIsAmountToTransferValid(boolean isAmountToTransferValid) {
		this.isAmountToTransferValid = isAmountToTransferValid;
	}

	
	public boolean isInEditMode() {
		return isInEditMode;
	}

	
	public void setInEditMode(boolean isInEditMode) {
		this.isInEditMode = isInEditMode;
	}
	
	
	public boolean isBnakBranchAccountError() {
		return isBnakBranchAccountError;
	}

	
	public void setBnakBranchAccountError(boolean isBnakBranchAccountError) {
		this.isBnakBranchAccountError = isBnakBranchAccountError;
	}


	
	public boolean isHasEmptyField() {
		return hasEmptyField;
	}


	
	public void setHasEmptyField(boolean isEmptyField) {
		this.hasEmptyField = isEmptyField;
	}

	
	/**
	 * Field initializers run in textual order before any constructor body, so these watchers
	 * already exist once the item is constructed, even though they are declared last.
	 */
	private TextWatcher beneIdTW 		= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The edit copy is updated even outside edit mode; only the flag reset depends on that
			// mode.
			editBeneficirID	= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {
				isBeneficirIDValid = true;
			}
		}
	};
	
	private TextWatcher beneNameTW 		= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Follows the same pattern as the ID watcher, with no cross-field reset.
			editBeneficierName	= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {		
				isBeneficierNameValid = true;
			}
		}
	};
	
	private TextWatcher bankTW 		= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Example: in edit mode, with the combined error on and bank, branch and account all
			// invalid, typing one digit here sets all three flags to true and clears the status
			// error.
			editBeneBankValue 		= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {				
				isBankValueValid = true;
			} 
			// This check does not depend on edit mode, so the cross-field reset also happens
			// outside it.
			if (isBnakBranchAccountError) {
				isBranchValueValid = true;
				isAccountIDValid = true;
				beneStatusError = null;
			}
		}
	};
	
	private TextWatcher branchTW 		= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editBeneBranchValue		= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {				
				isBranchValueValid = true;
			} 
			// Mirrors the bank watcher, clearing the bank and account flags and the status error.
			if (isBnakBranchAccountError) {
				isBankValueValid = true;
				isAccountIDValid = true;
				beneStatusError = null;
			}
		}
	};
	
	private TextWatcher accountIdTW 		= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editBeneAccountID		= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {				
				isAccountIDValid = true;
			}
			// Performs the same cross-field reset as the bank and branch watchers, clearing the
			// bank and branch flags here.
			if (isBnakBranchAccountError) {
				isBankValueValid = true;
				isBranchValueValid = true;
				beneStatusError = null;
			}
		}
	};
	
	private TextWatcher amountTW 		= new TextWatcher() {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {						
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {						
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Unlike the bank, branch and account watchers, an amount change resets only this one
			// flag and leaves the status error unchanged.
			editBeneAmountToTransfer	= s.toString();
			//resetting the validity flag while beneficiary is in edit mode
			if (isInEditMode) {				
				isAmountToTransferValid = true;
			}
		}
	};
	
}
