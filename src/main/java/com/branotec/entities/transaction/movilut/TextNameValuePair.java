package com.branotec.entities.transaction.movilut;

/**
 * One text of a voice ID screen: its name and value.
 */
public class TextNameValuePair {

	private String textName;
	private String textValue;

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
}
