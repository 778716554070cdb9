package com.branotec.entities.transaction.movilut;

/**
 * One label and its text of the cheque deposit texts.
 */
public class TISItem {

	private String label;
	private String text;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
