/*
 * One entry of the screen-block collection that PikadonWithdrawalMovilutStart holds: five Strings,
 * each read and written directly by its own getter and setter with no checks, so unset values stay
 * null.
 */
package com.branotec.entities.transaction.movilut;

public class PikadonWithdrawalMovilutScreenBlock {

	/**
	 * The codes are kept as text, so a value such as "01" keeps its leading zero and stays
	 * distinct from "1".
	 */
	private String kodSugIskaLeHatzaga;
	
	private String sugIska;
	
	private String teurIska;
	
	private String kodBchiratIska;
	
	private String metegHazantSchum;

	public String getKodSugIskaLeHatzaga() {
		return kodSugIskaLeHatzaga;
	}

	public void setKodSugIskaLeHatzaga(String kodSugIskaLeHatzaga) {
		this.kodSugIskaLeHatzaga = kodSugIskaLeHatzaga;
	}

	public String getSugIska() {
		return sugIska;
	}

	public void setSugIska(String sugIska) {
		this.sugIska = sugIska;
	}

	public String getTeurIska() {
		return teurIska;
	}

	public void setTeurIska(String teurIska) {
		this.teurIska = teurIska;
	}

	public String getKodBchiratIska() {
		return kodBchiratIska;
	}

	public void setKodBchiratIska(String kodBchiratIska) {
		this.kodBchiratIska = kodBchiratIska;
	}

	public String getMetegHazantSchum() {
		return metegHazantSchum;
	}

	public void setMetegHazantSchum(String metegHazantSchum) {
		this.metegHazantSchum = metegHazantSchum;
	}

}
