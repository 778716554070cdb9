/*
 * Holds a credit text, a maximum amount and an approval value as a TransactionSummary subtype, all
 * Strings stored and returned unchanged, plus its own field behind the overridden placeholder
 * accessors.
 */
package com.branotec.entities.transaction;

public class InstantCreditDescription extends TransactionSummary {

	private String mPlaceHolder;
	private String creditText;
	private String creditAmountMax;
	private String creditApproval;
	
	@Override
	public String getPlaceHolder() {
		return (mPlaceHolder);
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		this.mPlaceHolder = aPlaceHolder;
	}

	public String getCreditText() {
		return creditText;
	}

	public void setCreditText(String creditText) {
		this.creditText = creditText;
	}

	public String getCreditAmountMax() {
		return creditAmountMax;
	}

	public void setCreditAmountMax(String creditAmountMax) {
		this.creditAmountMax = creditAmountMax;
	}

	public String getCreditApproval() {
		return creditApproval;
	}

	public void setCreditApproval(String creditApproval) {
		this.creditApproval = creditApproval;
	}
}
