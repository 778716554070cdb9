/*
 * Adds nothing to PikadonWithdrawalMovilutConfirm, so it holds exactly the
 * PikadonWithdrawalMovilutStart state.
 */
package com.branotec.entities.transaction.movilut;

public class PikadonWithdrawalMovilutEnd extends
		PikadonWithdrawalMovilutConfirm {

	public PikadonWithdrawalMovilutEnd() {
		super();
	}
	
}
