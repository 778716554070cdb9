/*
 * Holds one formatted name string behind a getter and setter; it extends no other class.
 */
package com.branotec.entities.transaction.movilut;

public class TransformerDetails {
	
	private String executerNameFormatted;

	public String getExecuterNameFormatted() {
		return executerNameFormatted;
	}

	public void setExecuterNameFormatted(String executerNameFormatted) {
		this.executerNameFormatted = executerNameFormatted;
	}
	
	
}
