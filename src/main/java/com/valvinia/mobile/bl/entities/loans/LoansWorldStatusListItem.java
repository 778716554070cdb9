/*
 * Holds a loan status list response as Gson maps it from JSON: the loan entries sit under the key
 * "data", and the account, branch, debt total, validity date and next payment are strings. Every
 * getter turns a null field into an empty string or an empty list, so callers can show or iterate
 * the values without null checks.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoansWorldStatusListItem extends BnhpWizardRestResponseEntity {

	@Expose
	@SerializedName("formattedLoansDeptAmount")
	private String formattedLoansDeptAmount;

	/**
	 * The empty list is only a starting value; a JSON "data": null replaces it with null, which
	 * getLoanItems covers.
	 */
	@Expose
	@SerializedName("data")
	private List<LoansWorldStatus> loanItems= new ArrayList<LoansWorldStatus>();

	@Expose
	@SerializedName("formattedValidityDateForMobile")
	private String formattedValidityDateForMobile;

	@Expose
	@SerializedName("formattedNextPaymentAmountInCurrentMonth")
	private String formattedNextPaymentAmountInCurrentMonth;

	@Expose
	@SerializedName("accountNumber")
	private String accountNumber;

	@Expose
	@SerializedName("branchNumber")
	private String branchNumber;



	public String getAccountNumber() {

		// An empty string stands for a missing account number, so callers cannot tell an absent
		// value from one sent as empty.
		return accountNumber == null ? "" : accountNumber;
	}

	public String getBranchNumber() {
		return branchNumber == null ? "" : branchNumber;
	}

	public String getFormattedNextPaymentAmountInCurrentMonth() {
		return formattedNextPaymentAmountInCurrentMonth == null ? "" : formattedNextPaymentAmountInCurrentMonth;
	}

	public List<LoansWorldStatus> getLoanItems() {
		// When the field is null, this returns a new empty list without storing it, so anything
		// added to that list is lost on the next call.
		return loanItems == null ? new ArrayList<LoansWorldStatus>() : loanItems;
	}

	public String getFormattedLoansDeptAmount() {
		return formattedLoansDeptAmount == null ? "" : formattedLoansDeptAmount;
	}

	public String getFormattedValidityDateForMobile() {
		return formattedValidityDateForMobile == null ? "" : formattedValidityDateForMobile;
	}
}
