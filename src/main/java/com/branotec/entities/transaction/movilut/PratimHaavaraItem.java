/*
 * Two Strings, an index and an option name, each null until set; because the index is text, "01"
 * and "1" stay distinct.
 */
package com.branotec.entities.transaction.movilut;

public class PratimHaavaraItem {
	
	private String index;
	
	private String optionName;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

}
