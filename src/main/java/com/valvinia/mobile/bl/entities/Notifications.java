/*
 * Holds the maximumPercent value read from the "maximumPercent" JSON key as text; the empty
 * constructor lets Jackson create the object before filling the field.
 */
package com.valvinia.mobile.bl.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Notifications {
	@JsonProperty("maximumPercent")
	private String maximumPercent;
	
	public Notifications(){
		
	}

	public Notifications(String maximumPercent){
		this.maximumPercent = maximumPercent;
	}
	
	public String getMaximumPercent() {
		return maximumPercent;
	}

	public void setMaximumPercent(String maximumPercent) {
		this.maximumPercent = maximumPercent;
	}
}
