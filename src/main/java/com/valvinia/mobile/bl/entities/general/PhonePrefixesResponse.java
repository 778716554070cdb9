/*
 * Maps a response whose phonePrefixes array Gson turns into PhoneValue objects, each pairing a
 * prefix string with a phone type string. This sits on top of whatever
 * BnhpWizardRestResponseEntity supplies.
 */
package com.valvinia.mobile.bl.entities.general;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhonePrefixesResponse extends BnhpWizardRestResponseEntity {

	/**
	 * Package-private, with no initializer and no setter, so getPhonePrefixes returns null when
	 * the key is absent.
	 */
	@SerializedName("phonePrefixes")
	@Expose
	List<PhoneValue> phonePrefixes;

	
	/**
	 * 
	 * @return
	 *     The phonePrefixes
	 */
	public List<PhoneValue> getPhonePrefixes() {
		return phonePrefixes;
	}

	/**
	 * A non-static inner class, so creating one with new requires an enclosing
	 * PhonePrefixesResponse instance.
	 */
	public class PhoneValue {

		@SerializedName("phoneNumberPrefix")
		@Expose
		private String phoneNumberPrefix;
		@SerializedName("phoneType")
		@Expose
		private String phoneType;

		/**
		 * 
		 * @return
		 *     The phoneNumberPrefix
		 */
		public String getPhoneNumberPrefix() {
			return phoneNumberPrefix;
		}

		/**
		 * 
		 * @param phoneNumberPrefix
		 *     The phoneNumberPrefix
		 */
		public void setPhoneNumberPrefix(String phoneNumberPrefix) {
			this.phoneNumberPrefix = phoneNumberPrefix;
		}

		/**
		 * 
		 * @return
		 *     The phoneType
		 */
		public String getPhoneType() {
			return phoneType;
		}

		/**
		 * 
		 * @param phoneType
		 *     The phoneType
		 */
		public void setPhoneType(String phoneType) {
			this.phoneType = phoneType;
		}

	}
}
