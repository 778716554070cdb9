/*
 * Pairs a collection of MatachCharge entries with a sumAllAmalot string. The two are set
 * separately and nothing here derives the sum from the collection, so the caller must keep them
 * consistent. The collection is stored and returned by reference.
 */
package com.branotec.entities.transaction;

import java.util.Collection;

public class MatachChargesSummary {

	private Collection<MatachCharge> matachCharges;
	private String sumAllAmalot;
	
	public String getSumAllAmalot() {
		return sumAllAmalot;
	}
	public void setSumAllAmalot(String sumAllAmalot) {
		this.sumAllAmalot = sumAllAmalot;
	}
	public Collection<MatachCharge> getMatachCharges() {
		return matachCharges;
	}
	public void setMatachCharges(Collection<MatachCharge> matachCharges) {
		this.matachCharges = matachCharges;
	}
	
	
	
}
