/*
 * Gives CancelCCConfirm's display-date accessors their own storage in this class; dynamic dispatch
 * sends calls through either type to this field.
 */
package com.branotec.entities.transaction;

public class CancelCCEnd extends CancelCCConfirm{
	
	private String actionCompletedDisplayDate;
	
	@Override
	public String getActionCompletedDisplayDate() {
		return actionCompletedDisplayDate;
	}

	@Override
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
		this.actionCompletedDisplayDate = actionCompletedDisplayDate;
	}

	
	
}
