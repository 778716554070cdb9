/*
 * Holds six strings for one MatachCharge record, each with a plain getter and setter. No field is
 * parsed or checked, so schumAmala and the others keep whatever text the caller supplied. Any
 * field that is never set stays null. Instances are gathered in the collection held by
 * MatachChargesSummary.
 */
package com.branotec.entities.transaction;

public class MatachCharge {
	private String  natunHaAmala;		
	/**
	 * Stored as a string, so any arithmetic on it, such as adding up a total, must parse it
	 * outside this class.
	 */
	private String	schumAmala;		
	private String	natunHatava;		
	private String	teurAmalaMatach;	
	private String	teurHatava;		
	private String	teurMakorAmalaTiknit;
	
	
	public String getTeurMakorAmalaTiknit() {
		return teurMakorAmalaTiknit;
	}
	public void setTeurMakorAmalaTiknit(String teurMakorAmalaTiknit) {
		this.teurMakorAmalaTiknit = teurMakorAmalaTiknit;
	}
	public String getNatunHaAmala() {
		return natunHaAmala;
	}
	public void setNatunHaAmala(String natunHaAmala) {
		this.natunHaAmala = natunHaAmala;
	}
	public String getSchumAmala() {
		return schumAmala;
	}
	public void setSchumAmala(String schumAmala) {
		this.schumAmala = schumAmala;
	}
	public String getNatunHatava() {
		return natunHatava;
	}
	public void setNatunHatava(String natunHatava) {
		this.natunHatava = natunHatava;
	}
	public String getTeurAmalaMatach() {
		return teurAmalaMatach;
	}
	public void setTeurAmalaMatach(String teurAmalaMatach) {
		this.teurAmalaMatach = teurAmalaMatach;
	}
	public String getTeurHatava() {
		return teurHatava;
	}
	public void setTeurHatava(String teurHatava) {
		this.teurHatava = teurHatava;
	}
}
