/*
 * Holds five strings, each read and written through a direct getter and setter. Nothing is parsed:
 * yitraLeMeshicha, for example, keeps its text form, so comparing it with an amount needs a
 * conversion outside this class. Fields that are never set stay null.
 */
package com.branotec.entities.transaction;

public class MatachOrderAccount {
	
	private String sugCheshbon;
	private String yitraLeMeshicha;
	private String shemSugCheshbonChiuv;
	private String soviMatbeaIsraeli;
	private String shemMatbea;

	public String getSugCheshbon() {
		return sugCheshbon;
	}

	public void setSugCheshbon(String sugCheshbon) {
		this.sugCheshbon = sugCheshbon;
	}

	public String getYitraLeMeshicha() {
		return yitraLeMeshicha;
	}

	public void setYitraLeMeshicha(String yitraLeMeshicha) {
		this.yitraLeMeshicha = yitraLeMeshicha;
	}

	public String getShemSugCheshbonChiuv() {
		return shemSugCheshbonChiuv;
	}

	public void setShemSugCheshbonChiuv(String shemSugCheshbonChiuv) {
		this.shemSugCheshbonChiuv = shemSugCheshbonChiuv;
	}

	public String getSoviMatbeaIsraeli() {
		return soviMatbeaIsraeli;
	}

	public void setSoviMatbeaIsraeli(String soviMatbeaIsraeli) {
		this.soviMatbeaIsraeli = soviMatbeaIsraeli;
	}

	public String getShemMatbea() {
		return shemMatbea;
	}

	public void setShemMatbea(String shemMatbea) {
		this.shemMatbea = shemMatbea;
	}

	
}
