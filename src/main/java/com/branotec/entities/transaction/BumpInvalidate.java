/*
 * Holds a single invalidation result string; it extends no service response type.
 */
package com.branotec.entities.transaction;

public class BumpInvalidate {

	private String invalidateResult;
	
	public BumpInvalidate(){		
	}

	public String getInvalidateResult() {
		return invalidateResult;
	}

	public void setInvalidateResult(String invalidateResult) {
		this.invalidateResult = invalidateResult;
	}
	
	
}
