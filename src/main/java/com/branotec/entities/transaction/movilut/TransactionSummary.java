/*
 * Base response type for TnuotMatachDetails and TransferToBanksMovilutStart. It adds to
 * ServiceResponse a Comment list, an Amlot and an AmlotGeneric, bank, branch and account ids, and
 * two date strings, all reached through plain getters and setters.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class TransactionSummary extends ServiceResponse{
	private List<Comment> commentsList;
	private Amlot amlot;
	
	
	
	private String fullUpdatedDate;
	private String bankID;
	private String branchId;
	private String accountId;
	
	private AmlotGeneric amlotMatach;
	private String actionCompletedDisplayDate;
	
	
	
	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}
	public List<Comment> getCommentsList() {
		return commentsList;
	}
	/**
	 * The parameter is named comments but is stored in commentsList as the same list reference, so
	 * later changes to the caller's list are seen here.
	 */
	public void setCommentsList(List<Comment> comments) {
		this.commentsList = comments;
	}
	public Amlot getAmlot() {
		return amlot;
	}
	public void setAmlot(Amlot amlot) {
		this.amlot = amlot;
	}
	public String getFullUpdatedDate() {
		return fullUpdatedDate;
	}
	public void setFullUpdatedDate(String fullUpdatedDate) {
		this.fullUpdatedDate = fullUpdatedDate;
	}
	public String getBankID() {
		return bankID;
	}
	public void setBankID(String bankID) {
		this.bankID = bankID;
	}
	public String getBranchId() {
		return branchId;
	}
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public AmlotGeneric getAmlotMatach() {
		return amlotMatach;
	}
	public void setAmlotMatach(AmlotGeneric amlotMatach) {
		this.amlotMatach = amlotMatach;
	}
	
	

	
}
