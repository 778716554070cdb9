/*
 * Maps numeric topic indexes to named constants, each carrying an order index. Several constants
 * share one order index, such as CREDIT_CARD30, CREDIT_CARD and CREDIT_CARD_BUSINESS, which are
 * all at 3.
 */
package com.branotec.entities.transaction.enums;

public enum WorldTypeEnum {

	ACCOUNT_SURPLUSES(98,0),
	WHATS_NEW(21,1),
	CURRENT(1,2),
	CREDIT_CARD30(30,3),
	CREDIT_CARD(3,3),
	DEPOSIT12(12,4),
	DEPOSIT5(5,4),
	DEPOSIT4(4,4),
	LOAN(10,5),
	CAPITAL_MARKET9(9,6),
	CAPITAL_MARKET8(8,6),
	CHECKS24(24,7),
	CHECKS22(22,7),
	CHECKS(14,7),
	SAVINGS(6,8),
	FOREIGN_CURRENCY(2,9),
	ISKOT_LAKOACH(40,10),
	CREDIT_CARD_BUSINESS(41, 3);

	private Integer topicIndex;
	private Integer orderIndex;

	private WorldTypeEnum(Integer topicIndex, Integer orderIndex) {
		this.topicIndex = topicIndex;
		this.orderIndex = orderIndex;
	}

	/**
	 * Scans in declaration order and returns the first constant whose topic index is equal, or
	 * null if none matches. For example, 3 gives CREDIT_CARD and 99 gives null.
	 */
	public static WorldTypeEnum fromInteger(Integer topicIndex){
		WorldTypeEnum currType = null;
		for (WorldTypeEnum wte:WorldTypeEnum.values()) {
			if(wte.topicIndex.equals(topicIndex)) {
				currType = wte;
				break;
			}
		}
		return currType;
	}

	/**
	 * Non-numeric or null text yields null, because the parse exception is discarded.
	 */
	public static WorldTypeEnum fromString(String topicIndex){
		WorldTypeEnum wte = null;
		try {
			wte = WorldTypeEnum.fromInteger(Integer.parseInt(topicIndex));
		} catch (Exception e) {/*SWALLOW EXCEPTION*/ }
		return wte;
	}

	@Override
	public String toString() {
		return String.valueOf(topicIndex);
	}

	public Integer getTopicIndex() {
		return topicIndex;
	}
	public Integer getOrderIndex() {
		return orderIndex;
	}

	/**
	 * Changes the shared enum constant itself, so every user of that constant sees the new order
	 * index.
	 */
	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}
}
