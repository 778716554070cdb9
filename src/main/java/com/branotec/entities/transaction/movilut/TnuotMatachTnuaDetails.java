/*
 * Describes one row of a transaction list as ten String fields, each with a getter and setter. It
 * extends nothing but Object and is the base class of TnuotMatachRegisteredTnuaDetails.
 */
package com.branotec.entities.transaction.movilut;

/**
 * Has no explicit constructor, so the default one creates a row with every field null.
 */
public class TnuotMatachTnuaDetails {
	/**
	 * Every value below is stored as text exactly as given; no parsing, format check or range
	 * check happens here, so any sorting or arithmetic must convert the values first.
	 */
	private String taarichBitzua;
	private String taarichNechonut;
	private String taarichErech;
	private String asmachta;
	private String misparTzror;
	private String pratimMeyuchadimIskot;
	private String teurPeula;
	private String kodZchutChova;
	private String schumTnua;
	private String yitraAchareyTnua;
	
	
	public String getTaarichBitzua() {
		return taarichBitzua;
	}
	public void setTaarichBitzua(String taarichBitzua) {
		this.taarichBitzua = taarichBitzua;
	}
	public String getTaarichNechonut() {
		return taarichNechonut;
	}
	public void setTaarichNechonut(String taarichNechonut) {
		this.taarichNechonut = taarichNechonut;
	}
	public String getTaarichErech() {
		return taarichErech;
	}
	public void setTaarichErech(String taarichErech) {
		this.taarichErech = taarichErech;
	}
	public String getAsmachta() {
		return asmachta;
	}
	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
	}
	public String getMisparTzror() {
		return misparTzror;
	}
	public void setMisparTzror(String misparTzror) {
		this.misparTzror = misparTzror;
	}
	public String getPratimMeyuchadimIskot() {
		return pratimMeyuchadimIskot;
	}
	public void setPratimMeyuchadimIskot(String pratimMeyuchadimIskot) {
		this.pratimMeyuchadimIskot = pratimMeyuchadimIskot;
	}
	public String getTeurPeula() {
		return teurPeula;
	}
	public void setTeurPeula(String teurPeula) {
		this.teurPeula = teurPeula;
	}
	public String getKodZchutChova() {
		return kodZchutChova;
	}
	public void setKodZchutChova(String kodZchutChova) {
		this.kodZchutChova = kodZchutChova;
	}
	public String getSchumTnua() {
		return schumTnua;
	}
	public void setSchumTnua(String schumTnua) {
		this.schumTnua = schumTnua;
	}
	public String getYitraAchareyTnua() {
		return yitraAchareyTnua;
	}
	public void setYitraAchareyTnua(String yitraAchareyTnua) {
		this.yitraAchareyTnua = yitraAchareyTnua;
	}
	
}
