package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply to turning the quick balance view on or off; success is the text "true" or "false".
 */
public class FastBalanceUserUpdate extends ServiceResponse {

	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
