/*
 * Adds a list of MutavimItem entries and a casual transfer permission string to
 * TransactionSummary.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class MutavimSummary extends TransactionSummary {

	/**
	 * Package-private, so classes in this package can read or replace the list without going
	 * through the setter.
	 */
	ArrayList<MutavimItem> mutavimItem;
	private String casualTransferPermission;
	
	
	public ArrayList<MutavimItem> getMutavimItem() {
		return mutavimItem;
	}

	public void setMutavimItem(ArrayList<MutavimItem> mutavimItem) {
		this.mutavimItem = mutavimItem;
	}

	/**
	 * @return the casualTransferPermission
	 */
	public String getCasualTransferPermission() {
		return casualTransferPermission;
	}

	/**
	 * @param casualTransferPermission the casualTransferPermission to set
	 */
	public void setCasualTransferPermission(String casualTransferPermission) {
		this.casualTransferPermission = casualTransferPermission;
	}

	/**
	 * Returns null whatever was passed before; the paired setter ignores its argument.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	}
	
	
	
}
