/*
 * Ends the transfer chain by giving shemCheshbonMekabel its own field, which hides the same-named
 * field of TransferToBanksMovilutConfirm.
 */
package com.branotec.entities.transaction.movilut;

public class TransferToBanksMovilutEnd extends TransferToBanksMovilutConfirm{

	private String shemCheshbonMekabel;

	public String getShemCheshbonMekabel() {
		return shemCheshbonMekabel;
	}

	public void setShemCheshbonMekabel(String shemCheshbonMekabel) {
		this.shemCheshbonMekabel = shemCheshbonMekabel;
	}

	

}
