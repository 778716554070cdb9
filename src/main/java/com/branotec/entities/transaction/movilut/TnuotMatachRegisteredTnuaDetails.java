/*
 * Extends a transaction row with three more text fields, so an instance has the ten inherited
 * fields plus these three and can be used wherever a TnuotMatachTnuaDetails is expected.
 */
package com.branotec.entities.transaction.movilut;

public class TnuotMatachRegisteredTnuaDetails extends TnuotMatachTnuaDetails{
	private String kodMatbeaNegdi;
	private String kodKibuaShaar;
	private String shaar;
	
	public String getKodMatbeaNegdi() {
		return kodMatbeaNegdi;
	}
	public void setKodMatbeaNegdi(String kodMatbeaNegdi) {
		this.kodMatbeaNegdi = kodMatbeaNegdi;
	}
	public String getKodKibuaShaar() {
		return kodKibuaShaar;
	}
	public void setKodKibuaShaar(String kodKibuaShaar) {
		this.kodKibuaShaar = kodKibuaShaar;
	}
	public String getShaar() {
		return shaar;
	}
	public void setShaar(String shaar) {
		this.shaar = shaar;
	}
	
	
	
}
