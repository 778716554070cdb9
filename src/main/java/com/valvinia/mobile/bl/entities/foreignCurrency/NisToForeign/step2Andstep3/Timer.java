/*
 * Holds the single disabled value from a JSON payload as text. Gson fills it from the annotated
 * key, and it is never turned into a boolean here.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Timer {

	@SerializedName("disabled")
	@Expose
	private String disabled;

	/**
	 * 
	 * @return
	 *     The disabled
	 */
	public String getDisabled() {
		return disabled;
	}

	/**
	 * 
	 * @param disabled
	 *     The disabled
	 */
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

}
