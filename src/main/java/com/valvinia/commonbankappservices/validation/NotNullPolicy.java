/*
 * A BranotecPolicy whose validate returns without performing any checks.
 */
package com.valvinia.commonbankappservices.validation;

public class NotNullPolicy implements BranotecPolicy {

	@Override
	public void validate() {
		
	}
}
