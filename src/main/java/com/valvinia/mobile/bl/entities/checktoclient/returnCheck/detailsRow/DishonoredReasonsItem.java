/*
 * Holds one code-and-text pair for a dishonored cheque reason, filled by Gson from JSON keys of
 * the same names and read or replaced through plain accessors with no checks.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DishonoredReasonsItem{

	@SerializedName("dishonoredReasonDescription")
	@Expose
	private String dishonoredReasonDescription;

	/**
	 * An absent key leaves the code at 0, so 0 cannot be told apart from a missing code.
	 */
	@SerializedName("dishonoredReasonCode")
	@Expose
	private int dishonoredReasonCode;

	public void setDishonoredReasonCode(int dishonoredReasonCode){
		this.dishonoredReasonCode = dishonoredReasonCode;
	}

	public int getDishonoredReasonCode(){
		return dishonoredReasonCode;
	}

	public void setDishonoredReasonDescription(String dishonoredReasonDescription){
		this.dishonoredReasonDescription = dishonoredReasonDescription;
	}

	public String getDishonoredReasonDescription(){
		return dishonoredReasonDescription;
	}

}
