package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to a registration for notifications on the phone; success is the text "true" or "false".
 */
public class CellularNotificationsRegister extends ServiceResponse {

	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
