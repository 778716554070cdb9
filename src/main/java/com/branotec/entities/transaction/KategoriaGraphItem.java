/*
 * Holds one graph entry as five independent string fields with plain accessors. Nothing parses or
 * derives values, so schumTnuaFormated is not computed from schumTnua and must be set separately.
 */
package com.branotec.entities.transaction;

public class KategoriaGraphItem   {
	private String shana;
	private String Chodesh;
	private String schumTnua;
	private String schumTnuaFormated;
	private String reminder;


	
	private static final long serialVersionUID = -1797859132486901101L;

	public String getShana() {
		return shana;
	}

	public void setShana(String shana) {
		this.shana = shana;
	}

	public String getChodesh() {
		return Chodesh;
	}

	/**
	 * Writes the capitalised field Chodesh, which getChodesh reads back.
	 */
	public void setChodesh(String chodesh) {
		this.Chodesh = chodesh;
	}

	public String getSchumTnua() {
		return schumTnua;
	}

	public void setSchumTnua(String schumTnua) {
		this.schumTnua = schumTnua;
	}
	
	public String getSchumTnuaFormated() {
		return schumTnuaFormated;
	}

	public void setSchumTnuaFormated(String schumTnuaFormated) {
		this.schumTnuaFormated = schumTnuaFormated;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	/**
	 * Static accessor that returns this class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
