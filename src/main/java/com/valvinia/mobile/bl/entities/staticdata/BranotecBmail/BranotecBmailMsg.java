/*
 * Holds two message strings that Jackson reads from JSON into its private fields, with a plain
 * getter and setter for each.
 */
package com.valvinia.mobile.bl.entities.staticdata.BranotecBmail;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BranotecBmailMsg implements Serializable {
	
	/**
	 * The JSON keys differ from the field names, and binding follows the annotated key.
	 */
	@JsonProperty("poalimBmailSpamMsg1")
	private String branotecBmailSpamMsg1;
	@JsonProperty("poalimBmailSpamMsg2")
	private String branotecBmailSpamMsg2;

	public String getBranotecBmailSpamMsg1(){
		return branotecBmailSpamMsg1;
	}
	
	public void setBranotecBmailSpamMsg1(String branotecBmailSpamMsg1){
		this.branotecBmailSpamMsg1 = branotecBmailSpamMsg1;
	}
	
	public String getBranotecBmailSpamMsg2(){
		return branotecBmailSpamMsg2;
	}
	
	public void setBranotecBmailSpamMsg2(String branotecBmailSpamMsg2){
		this.branotecBmailSpamMsg2 = branotecBmailSpamMsg2;
	}
}
