/*
 * Adds the confirmation-step values to the buy/sell bean: two amount strings, an Integer quantity,
 * and strings for sugAgbala, agbala and horaa. Because it is a subclass, one object carries both
 * the inherited entry fields and these values.
 */
package com.branotec.entities.transaction;

public class BuySellStockForeignConfirm extends BuySellStockForeign {

	/**
	 * This class has its own serialization version, separate from the parent's, and Java
	 * serialization checks it for this class's fields.
	 */
	private static final long serialVersionUID = -2461998669238935057L;
	private String schumMeshuar;
	private String schumMeshuarNIS;
	/**
	 * Integer, so it is null until set and unboxing before then throws.
	 */
	private Integer kamutOfNiyar;
	private String sugAgbala;
	private String agbala;
	private String horaa;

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

	public Integer getKamutOfNiyar() {
		return kamutOfNiyar;
	}

	public void setKamutOfNiyar(Integer kamutOfNiyar) {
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

}
