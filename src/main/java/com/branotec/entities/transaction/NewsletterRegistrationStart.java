package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * First step of a newsletter registration.
 */
public class NewsletterRegistrationStart extends TransactionSummary {

	private String joinText;
	private String updateText;
	private String agreementRemark;
	private String serviceAgreement;
	private String defaultEmail;
	private String defaultPhone;
	private ArrayList<AreaCode> areaCodes;
	private ArrayList<EmailAddress> emails;
	private ArrayList<PhoneNumber> phoneNumbers;

	public String getJoinText() {
		return joinText;
	}

	public void setJoinText(String joinText) {
		this.joinText = joinText;
	}

	public String getUpdateText() {
		return updateText;
	}

	public void setUpdateText(String updateText) {
		this.updateText = updateText;
	}

	public String getAgreementRemark() {
		return agreementRemark;
	}

	public void setAgreementRemark(String agreementRemark) {
		this.agreementRemark = agreementRemark;
	}

	public String getServiceAgreement() {
		return serviceAgreement;
	}

	public void setServiceAgreement(String serviceAgreement) {
		this.serviceAgreement = serviceAgreement;
	}

	public String getDefaultEmail() {
		return defaultEmail;
	}

	public void setDefaultEmail(String defaultEmail) {
		this.defaultEmail = defaultEmail;
	}

	public String getDefaultPhone() {
		return defaultPhone;
	}

	public void setDefaultPhone(String defaultPhone) {
		this.defaultPhone = defaultPhone;
	}

	public ArrayList<AreaCode> getAreaCodes() {
		return areaCodes;
	}

	public void setAreaCodes(ArrayList<AreaCode> areaCodes) {
		this.areaCodes = areaCodes;
	}

	public ArrayList<EmailAddress> getEmails() {
		return emails;
	}

	public void setEmails(ArrayList<EmailAddress> emails) {
		this.emails = emails;
	}

	public ArrayList<PhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(ArrayList<PhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}
}
