/*
 * Extends OrderChecksStart with display text for the check type, tradability restriction and
 * collection branch, plus two lists of check details; OrderChecksEnd builds on it in turn.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class OrderChecksConfirm extends OrderChecksStart {

	/**
	 * The plain string list and the CheckDetailstItem list are set independently; nothing here
	 * keeps them in step, so a caller may find one filled and the other null.
	 */
	private List<String> checkDetails;
	private List<CheckDetailstItem> checkNewDetails;
	private String checkTypeDesc;
	/**
	 * Held separately from the inherited numeric tradabilityRestriction; setting one does not
	 * update the other.
	 */
	private String tradabilityRestrictionDesc;
	private String branchCollectionDescription;


	public String getBranchCollectionDescription() {
		return branchCollectionDescription;
	}


	public void setBranchCollectionDescription(String branchCollectionDescription) {
		this.branchCollectionDescription = branchCollectionDescription;
	}


	public List<String> getCheckDetails() {
		return checkDetails;
	}


	public void setCheckDetails(List<String> checkDetails) {
		this.checkDetails = checkDetails;
	}


	public List<CheckDetailstItem> getCheckNewDetails() {
		return checkNewDetails;
	}


	public void setCheckNewDetails(List<CheckDetailstItem> checkNewDetails) {
		this.checkNewDetails = checkNewDetails;
	}


	public String getCheckTypeDesc() { return checkTypeDesc; }


	public void setCheckTypeDesc(String checkTypeDesc) {
		this.checkTypeDesc = checkTypeDesc;
	}


	public String getTradabilityRestrictionDesc() {
		return tradabilityRestrictionDesc;
	}


	public void setTradabilityRestrictionDesc(String tradabilityRestrictionDesc) {
		this.tradabilityRestrictionDesc = tradabilityRestrictionDesc;
	}

}
