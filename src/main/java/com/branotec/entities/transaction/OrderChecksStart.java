/*
 * Holds quantities, limits and options for a checkbook order, layered on TransactionSummary and
 * extended by OrderChecksConfirm and OrderChecksEnd. Quantities use boxed Integer and the branch
 * flag a boxed Boolean, so each can be null, and unboxing one without a check throws
 * NullPointerException. Setters store values as given, with no cross-field checks.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class OrderChecksStart extends TransactionSummary {

	/**
	 * No setter enforces minBooksQuantity <= booksQuantity <= maxBooksQuantity; for example min 1,
	 * max 5 and quantity 7 can all be stored, so range checks belong to the caller.
	 */
	private Integer booksQuantity;
	private String checkbookNumText;
	private Integer minBooksQuantity;
	private Integer maxBooksQuantity;
	private Boolean isBranchEditabel;
	private String branchCollectionNum;
	/**
	 * The chosen value and the list of options are set separately; nothing checks that the value
	 * matches an entry in the list.
	 */
	private Integer tradabilityRestriction;
	private List<ActionDataItem> tradabilityRestrictionOptions;
	private String checksType;

	public Integer getBooksQuantity() {
		return booksQuantity;
	}

	public void setBooksQuantity(Integer booksQuantity) {
		this.booksQuantity = booksQuantity;
	}

	public Integer getMinBooksQuantity() {
		return minBooksQuantity;
	}

	public void setMinBooksQuantity(Integer minBooksQuantity) {
		this.minBooksQuantity = minBooksQuantity;
	}

	public Integer getMaxBooksQuantity() {
		return maxBooksQuantity;
	}

	public void setMaxBooksQuantity(Integer maxBooksQuantity) {
		this.maxBooksQuantity = maxBooksQuantity;
	}

	public Boolean getIsBranchEditabel() {
		return isBranchEditabel;
	}

	public void setIsBranchEditabel(Boolean isBranchEditabel) {
		this.isBranchEditabel = isBranchEditabel;
	}

	public String getBranchCollectionNum() {
		return branchCollectionNum;
	}

	public void setBranchCollectionNum(String branchCollectionNum) {
		this.branchCollectionNum = branchCollectionNum;
	}

	public Integer getTradabilityRestriction() {
		return tradabilityRestriction;
	}

	public void setTradabilityRestriction(Integer tradabilityRestriction) { this.tradabilityRestriction = tradabilityRestriction; }

	public List<ActionDataItem> getTradabilityRestrictionOptions() {
		return tradabilityRestrictionOptions;
	}

	public void setTradabilityRestrictionOptions(List<ActionDataItem> tradabilityRestrictionOptions) { this.tradabilityRestrictionOptions = tradabilityRestrictionOptions; }

	public String getChecksType() {
		return checksType;
	}

	public void setChecksType(String checksType) {
		this.checksType = checksType;
	}

	public String getCheckbookNumText() {
		return checkbookNumText;
	}

	public void setCheckbookNumText(String checkbookNumText) { this.checkbookNumText = checkbookNumText;	}

}
