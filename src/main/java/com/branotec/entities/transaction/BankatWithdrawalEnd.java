/*
 * The last step of the withdrawal type chain (Start, then Confirm, then End), adding an approval
 * code and two date strings. An End instance therefore carries every field of the earlier steps.
 */
package com.branotec.entities.transaction;

public class BankatWithdrawalEnd extends BankatWithdrawalConfirm
{
	private String approvalCode;
	public String getApprovalCode()
    {
		return approvalCode;
    }
	public void setApprovalCode(String approvalCode)
    {
		this.approvalCode = approvalCode;
    }
	public String getTaarichIska()
    {
		return taarichIska;
    }
	public void setTaarichIska(String taarichIska)
    {
		this.taarichIska = taarichIska;
    }
	/**
	 * Kept separately from taarichIska and never derived from it, so both must be set when needed.
	 */
	public String getActionCompletedDisplayDate()
    {
		return actionCompletedDisplayDate;
    }
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate)
    {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
    }
	private String taarichIska;
	private String actionCompletedDisplayDate;
}
