package com.branotec.entities.transaction;

/**
 * One of the customer's e-mail addresses, offered in the cash-back newsletter registration.
 */
public class EmailAddress {
	private String email;

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
