/*
 * Adds a completion display date to OrderChecksConfirm, overriding the inherited accessors without
 * calling them so the value lives in this class's own field.
 */
package com.branotec.entities.transaction;

public class OrderChecksEnd extends OrderChecksConfirm {

	private String actionCompletedDisplayDate;

	@Override
	public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) { this.actionCompletedDisplayDate = actionCompletedDisplayDate; }

	@Override
	public String getActionCompletedDisplayDate() { return actionCompletedDisplayDate; }

}
