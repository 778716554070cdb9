/*
 * Holds one message entry read from JSON by Gson: each private field is filled from the key named
 * in its @SerializedName annotation. The getters and setters read and replace those values
 * directly, with no checks or conversion.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one is used; nothing in the class ties
 * the type code to the two numeric codes.
 */
public class Message {

	@SerializedName("messageTypeCode")
	@Expose
	private String messageTypeCode;
	/**
	 * Boxed Integer rather than int, so a payload that omits this key or sends null leaves the
	 * field null; unboxing getMessageCode's result without a check would throw
	 * NullPointerException.
	 */
	@SerializedName("messageCode")
	@Expose
	private Integer messageCode;
	@SerializedName("messageDescription")
	@Expose
	private String messageDescription;
	/**
	 * Also boxed, with the same null case as messageCode.
	 */
	@SerializedName("projectMessageCode")
	@Expose
	private Integer projectMessageCode;

	/**
	 * 
	 * @return
	 *     The messageTypeCode
	 */
	public String getMessageTypeCode() {
		return messageTypeCode;
	}

	/**
	 * 
	 * @param messageTypeCode
	 *     The messageTypeCode
	 */
	public void setMessageTypeCode(String messageTypeCode) {
		this.messageTypeCode = messageTypeCode;
	}

	/**
	 * 
	 * @return
	 *     The messageCode
	 */
	public Integer getMessageCode() {
		return messageCode;
	}

	/**
	 * 
	 * @param messageCode
	 *     The messageCode
	 */
	public void setMessageCode(Integer messageCode) {
		this.messageCode = messageCode;
	}

	/**
	 * 
	 * @return
	 *     The messageDescription
	 */
	public String getMessageDescription() {
		return messageDescription;
	}

	/**
	 * 
	 * @param messageDescription
	 *     The messageDescription
	 */
	public void setMessageDescription(String messageDescription) {
		this.messageDescription = messageDescription;
	}

	/**
	 * 
	 * @return
	 *     The projectMessageCode
	 */
	public Integer getProjectMessageCode() {
		return projectMessageCode;
	}

	/**
	 * 
	 * @param projectMessageCode
	 *     The projectMessageCode
	 */
	public void setProjectMessageCode(Integer projectMessageCode) {
		this.projectMessageCode = projectMessageCode;
	}

}
