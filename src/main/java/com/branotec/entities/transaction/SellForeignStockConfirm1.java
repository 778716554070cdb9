/*
 * Holds eight string values, each with a plain getter and setter and no validation, parsing or
 * defaults, so every value starts null until its setter runs and is returned exactly as stored.
 */
package com.branotec.entities.transaction;

public class SellForeignStockConfirm1 {
	
	/**
	 * Amounts and quantities here are kept as strings, so any numeric formatting or arithmetic is
	 * left to whoever sets or reads them.
	 */
	private String schumMeshuar;
	private String schumMeshuarNIS;
	private String kamutOfNiyar;
	private String sugAgbala;
	private String agbala;
	private String horaa;
	private String amla;
	/**
	 * Like the others, stored and returned as given; nothing here checks it against the other
	 * fields.
	 */
	private String sellectedBillingAccount;
	
	
	public String getSchumMeshuar() {
		return schumMeshuar;
	}
	public void setSchumMeshuar(String schumMeshuar) {
		this.schumMeshuar = schumMeshuar;
	}
	public String getSchumMeshuarNIS() {
		return schumMeshuarNIS;
	}
	public void setSchumMeshuarNIS(String schumMeshuarNIS) {
		this.schumMeshuarNIS = schumMeshuarNIS;
	}
	public String getKamutOfNiyar() {
		return kamutOfNiyar;
	}
	public void setKamutOfNiyar(String kamutOfNiyar) {
		this.kamutOfNiyar = kamutOfNiyar;
	}
	public String getSugAgbala() {
		return sugAgbala;
	}
	public void setSugAgbala(String sugAgbala) {
		this.sugAgbala = sugAgbala;
	}
	public String getAgbala() {
		return agbala;
	}
	public void setAgbala(String agbala) {
		this.agbala = agbala;
	}
	public String getHoraa() {
		return horaa;
	}
	public void setHoraa(String horaa) {
		this.horaa = horaa;
	}
	public String getAmla() {
		return amla;
	}
	public void setAmla(String amla) {
		this.amla = amla;
	}
	public String getSellectedBillingAccount() {
		return sellectedBillingAccount;
	}
	public void setSellectedBillingAccount(String sellectedBillingAccount) {
		this.sellectedBillingAccount = sellectedBillingAccount;
	}

}
