/*
 * Pairs a WorldTypeEnum with an order index so that a list of these items sorts by that index.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class AccountSurplusTransactionItem implements Comparable<AccountSurplusTransactionItem> {
	private WorldTypeEnum worldType;
	private Integer orderIndex;

	public AccountSurplusTransactionItem(){

	}

	/**
	 * Copies the enum's order index when the item is built. A null worldType throws
	 * NullPointerException here.
	 */
	public AccountSurplusTransactionItem(WorldTypeEnum worldType){
		this.worldType = worldType;
		this.orderIndex = worldType.getOrderIndex();
	}

	public WorldTypeEnum getWorldType() {
		return worldType;
	}

	/**
	 * Changing the world type leaves orderIndex as it was, so sorting still uses the index taken
	 * at construction.
	 */
	public void setWorldType(WorldTypeEnum topicIndex) {
		this.worldType = topicIndex;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}

	/**
	 * Both items need a non-null orderIndex, otherwise this throws NullPointerException, and the
	 * no-argument constructor leaves it null. For example, items with indexes 3 and 1 sort as 1,
	 * then 3.
	 */
	@Override
	public int compareTo(AccountSurplusTransactionItem accountSurplusTransactionItem) {
		return this.getOrderIndex().compareTo(accountSurplusTransactionItem.getOrderIndex());
	}
}
