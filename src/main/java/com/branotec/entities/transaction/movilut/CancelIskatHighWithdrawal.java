/*
 * A ServiceResponse adding one success flag that stays false until setIsSuccess sets it.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class CancelIskatHighWithdrawal extends ServiceResponse {

	boolean isSuccess = false;
	
	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
}
