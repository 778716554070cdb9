/*
 * Wraps one KerenHerkevItem list in a package-private field, which classes in this package can
 * read or replace directly. The list is null until set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class KerenHerkevSummary   {
	
	ArrayList<KerenHerkevItem> kerenHerkevItemList;

	public ArrayList<KerenHerkevItem> getKerenHerkevItemList() {
		return kerenHerkevItemList;
	}

	public void setKerenHerkevItemList(ArrayList<KerenHerkevItem> kerenHerkevItemList) {
		this.kerenHerkevItemList = kerenHerkevItemList;
	}

}
