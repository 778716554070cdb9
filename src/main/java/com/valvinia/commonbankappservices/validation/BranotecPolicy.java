package com.valvinia.commonbankappservices.validation;

/**
 * validate takes no input and returns nothing, so a policy must hold what it checks.
 */
public interface BranotecPolicy {
	
	/**
	 * Apply the policy.
	 */
	public void validate();

}
