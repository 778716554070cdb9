package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

/**
 * inheriting from @{@link ServiceResponse} class the following fields appear: <br>
 * returnCode: if "1" success and if "0" failure <br>
 * messageLabel: success and failure meaning in nutshell <br>
 * shortDescription: the details of @messageLabel <br>
 * finished: if "1" finished successfully deals with the service, otherwise at the heart of subscribing to a newsletter. <br>
 * endRemark: if finished is "1" returns a comment: "לפרטים נוספים פנה לשירות לקוחות בבנק" (Contact customer service), <br>
 *            otherwise returns the remark "thank you for your subscription to our newsletter" <br>
 */
public class NewsletterRegistrationEnd extends ServiceResponse {
	/**
	 * Held as a String. Per the class comment, only "1" means finished, so null or any other value
	 * counts as still subscribing.
	 */
	private String finished = null;
	/**
	 * Null until set; this class never fills in either remark itself.
	 */
	private String endRemark = null;
	
	/**
	 * {@link NewsletterRegistrationEnd#finished}
	 * @return String
	 */
	public String getFinished() {
		return finished;
	}
	
	/**
	 * {@link NewsletterRegistrationEnd#finished}
	 * @param finished
	 */
	public void setFinished(String finished) {
		this.finished = finished;
	}
	
	/**
	 * {@link NewsletterRegistrationEnd#endRemark}
	 * @return String
	 */
	public String getEndRemark() {
		return endRemark;
	}
	
	/**
	 * {@link NewsletterRegistrationEnd#endRemark}
	 * @param endRemark
	 */
	public void setEndRemark(String endRemark) {
		this.endRemark = endRemark;
	}	
}
