/*
 * A service response carrying two HTML strings, one for security and one for legal text. The
 * markup is stored exactly as given, with no escaping or checks.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class Comments extends ServiceResponse {

	private String securityHTML ; 
	private String legalHTML ;
	
	public String getLegalHTML() {
		return legalHTML;
	}

	public void setLegalHTML(String legalHTML) {
		this.legalHTML = legalHTML;
	}

	public String getSecurityHTML() {
		return securityHTML;
	}

	public void setSecurityHTML(String securityHTML) {
		this.securityHTML = securityHTML;
	}
	
	
}
