package com.valvinia.mobile.ui.wizard.views.items;

import android.graphics.Bitmap;

/**
 * One phone contact offered by the contacts field: name, phone and, once loaded, its picture.
 */
public class WizardContactItem{

	private String contactName;
	private String contactPhone;
	private Bitmap contantImage;

	/**
	 * Name and phone joined by one space, so that typing either finds the contact.
	 */
	public String getFilterableValue(){
		return String.format("%s %s", getContactName(), getContactPhone());
	}

	public String getContactName() {
		return contactName == null ? "" : contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone == null ? "" : contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setContantImage(Bitmap contantImage) {
		this.contantImage = contantImage;
	}
}
