/*
 * Pairs a fund total with its list of detail rows. The total is set independently and never
 * computed from the list, so the two can disagree. The list reference is stored and returned as
 * given.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * Amala Summary
 */
public class AmalaSummary {

	private String amala;	//Total funds in fund
	private ArrayList<AmalaDetails> amalaDetails;	//Fund details

	public String getAmala() {
		return amala;
	}

	public void setAmala(String amala) {
		this.amala = amala;
	}

	public ArrayList<AmalaDetails> getAmalaDetails() {
		return amalaDetails;
	}

	public void setAmalaDetails(ArrayList<AmalaDetails> amalaDetails) {
		this.amalaDetails = amalaDetails;
	}
}
