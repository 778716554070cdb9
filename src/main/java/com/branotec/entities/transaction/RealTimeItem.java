package com.branotec.entities.transaction;

/**
 * A real-time quotes option, as RealTimeTypeEnum.toList builds it.
 */
public class RealTimeItem {

	private String value;
	private String description;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
