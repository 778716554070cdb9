package com.valvinia.mobile.ui.enums;

/**
 * Enum for text box filter validation
 *
 */
public enum ValidInput {
	/**
	 * Consumed by TextOptionsValidator, where ALL switches on free text whatever else is set.
	 */
	HEBREW,
	ENGLISH,
	PANCTUATION,
	ENTER,
	ALL;
}
