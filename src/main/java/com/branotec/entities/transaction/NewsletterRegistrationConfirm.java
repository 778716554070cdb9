package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

/**
 * inheriting from @{@link ServiceResponse} class the following fields appear: <br>
 * returnCode: if 1 success and if 0 failure <br>
 * messageLabel: success and failure meaning in nutshell <br>
 * shortDescription: the details of @messageLabel <br>
 * userApprovalPhone2show: what you entered (customer) as a telephone number for register state. <br>
 * FYI1: one-time password <br>
 * FYI2: Mobile register telephone number <br>
 */
public class NewsletterRegistrationConfirm extends ServiceResponse {
	/**
	 * The explicit null initializers match the default values. userApprovalEmail2show is not
	 * listed in the class comment above.
	 */
	private String userApprovalPhone2show = null;
	private String userApprovalEmail2show = null;
	/**
	 * Per the class comment, FYI1 holds the one-time password as a plain String.
	 */
	private String FYI1 = null;
	private String FYI2 = null;
	
	/**
	 * {@link NewsletterRegistrationConfirm#userApprovalPhone2show}
	 * @return String
	 */
	public String getUserApprovalPhone2show() {
		return userApprovalPhone2show;
	}
	
	/**
	 * {@link NewsletterRegistrationConfirm#userApprovalPhone2show}
	 * @param userApprovalPhone2show
	 */
	public void setUserApprovalPhone2show(String userApprovalPhone2show) {
		this.userApprovalPhone2show = userApprovalPhone2show;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#userApprovalEmail2show}
	 * @return String
	 */
	public String getUserApprovalEmail2show() {
		return userApprovalEmail2show;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#userApprovalEmail2show}
	 * @param userApprovalEmail2show
	 */
	public void setUserApprovalEmail2show(String userApprovalEmail2show) {
		this.userApprovalEmail2show = userApprovalEmail2show;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#FYI1}
	 * @return String
	 */
	public String getFYI1() {
		return FYI1;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#FYI1}
	 * @param fYI1
	 */
	public void setFYI1(String fYI1) {
		// The parameter fYI1 differs in case from the field, which is why no this. is needed.
		// Renaming it to FYI1 would turn this line into a self-assignment.
		FYI1 = fYI1;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#FYI2}
	 * @return String
	 */
	public String getFYI2() {
		return FYI2;
	}

	/**
	 * {@link NewsletterRegistrationConfirm#FYI2}
	 * @param fYI2
	 */
	public void setFYI2(String fYI2) {
		// Same case rule as setFYI1: naming the parameter FYI2 would assign the parameter to
		// itself.
		FYI2 = fYI2;
	}
}
