package com.branotec.entities.transaction;

/**
 * One recommended cash-back deal: its picture and the query that opens the company's details.
 */
public class CashBackRecommendedDeal {

	private String src;
	private String ref;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}
}
