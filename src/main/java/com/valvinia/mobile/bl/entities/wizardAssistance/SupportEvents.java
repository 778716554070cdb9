/*
 * Response entity with the top-level support activities, the customer's first name and a gender
 * code, each read by Gson from the key given in its SerializedName. The nested Gender enum turns
 * the int genderCode into MALE or FEMALE.
 */
package com.valvinia.mobile.bl.entities.wizardAssistance;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportEvents extends BnhpRestBaseResponseEntity {

	public enum Gender {
		MALE(1), FEMALE(2);

		private int value;

		Gender(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Only 1 gives MALE; any other value gives FEMALE, so matchValue(0) and matchValue(5) both
		 * return FEMALE.
		 */
		public static Gender matchValue(int value) {
			return (value == MALE.getValue() ? MALE : FEMALE);
		}
	}

	/**
	 * Gson reads the key supportActivitys, which is not the field name, so editing the annotation
	 * breaks parsing of the activity tree.
	 */
	@Expose
	@SerializedName("supportActivitys")
	private SupportActivityEntity[] supportActivities;

    @Expose
	@SerializedName("partyFirstName")
	private String partyFirstName;

	/**
	 * Primitive int, so a missing key leaves 0, which matchValue turns into FEMALE.
	 */
	@Expose
	@SerializedName("genderCode")
	private int genderCode;

	public int getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(int genderCode) {
		this.genderCode = genderCode;
	}

	public String getPartyFirstName() {
		return partyFirstName;
	}

	public void setPartyFirstName(String text) {
		this.partyFirstName = text;
	}

	public SupportActivityEntity[] getSupportActivities() {
		return supportActivities;
	}

	public void setSupportActivities(SupportActivityEntity[] supportActivities) {
		this.supportActivities = supportActivities;
	}
}
