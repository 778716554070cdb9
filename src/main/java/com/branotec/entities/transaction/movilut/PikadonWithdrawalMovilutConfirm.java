/*
 * Adds nothing to PikadonWithdrawalMovilutStart, so it carries exactly the inherited fields and
 * accessors.
 */
package com.branotec.entities.transaction.movilut;

public class PikadonWithdrawalMovilutConfirm extends
		PikadonWithdrawalMovilutStart {

	public PikadonWithdrawalMovilutConfirm() {
		super();
	}

}
