/*
 * Groups one account's identifying numbers, its name and three amount strings as a mutable bean.
 * Every field starts null and stays text; nothing is parsed, so leading zeros in a number string
 * survive.
 */
package com.branotec.entities.transaction.movilut;

public class SavingsAccount {

	/**
	 * Bank, branch and account numbers are three separate fields; nothing here joins or validates
	 * them.
	 */
	private String misparBank;
	private String misparSnif;
	private String misparCheshbon;
	private String shemCheshbon;
	/**
	 * The three Tch values are independent strings, and none is computed from the others.
	 */
	private String sachYitraMeshichaTch;
	private String sachYitrotKerenTch;
	private String sachYitrotMsrTch;

	public SavingsAccount() {
		// Calls Object's constructor explicitly; the class has no superclass of its own.
		super();
	}

	public String getMisparBank() {
		return misparBank;
	}

	public void setMisparBank(String misparBank) {
		this.misparBank = misparBank;
	}

	public String getMisparSnif() {
		return misparSnif;
	}

	public void setMisparSnif(String misparSnif) {
		this.misparSnif = misparSnif;
	}

	public String getMisparCheshbon() {
		return misparCheshbon;
	}

	public void setMisparCheshbon(String misparCheshbon) {
		this.misparCheshbon = misparCheshbon;
	}

	public String getShemCheshbon() {
		return shemCheshbon;
	}

	public void setShemCheshbon(String shemCheshbon) {
		this.shemCheshbon = shemCheshbon;
	}

	public String getSachYitraMeshichaTch() {
		return sachYitraMeshichaTch;
	}

	public void setSachYitraMeshichaTch(String sachYitraMeshichaTch) {
		this.sachYitraMeshichaTch = sachYitraMeshichaTch;
	}

	public String getSachYitrotKerenTch() {
		return sachYitrotKerenTch;
	}

	public void setSachYitrotKerenTch(String sachYitrotKerenTch) {
		this.sachYitrotKerenTch = sachYitrotKerenTch;
	}

	public String getSachYitrotMsrTch() {
		return sachYitrotMsrTch;
	}

	public void setSachYitrotMsrTch(String sachYitrotMsrTch) {
		this.sachYitrotMsrTch = sachYitrotMsrTch;
	}

}
