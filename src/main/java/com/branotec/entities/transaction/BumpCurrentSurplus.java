/*
 * Service response that pairs a list of bank items with a surplus value and an info text, all kept
 * as set.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class BumpCurrentSurplus extends ServiceResponse {
	
	/**
	 * The getter returns this same list object, not a copy, and it stays null until set.
	 */
	private ArrayList<BankItem> bankItems;	
	private String surplus;
	private String info;
	
	public BumpCurrentSurplus() {
		super();
	}

	public ArrayList<BankItem> getBankItems() {
		return bankItems;
	}

	public void setBankItems(ArrayList<BankItem> bankItems) {
		this.bankItems = bankItems;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
