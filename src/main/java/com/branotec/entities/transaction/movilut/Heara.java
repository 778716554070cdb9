/*
 * Pairs a kodHearotAmlot value with a shuratHeara string. Both start null, and each setter stores
 * whatever is passed without checks.
 */
package com.branotec.entities.transaction.movilut;

public class Heara {

	private String kodHearotAmlot;
	private String shuratHeara;

	public String getKodHearotAmlot() {
		return kodHearotAmlot;
	}

	public void setKodHearotAmlot(String kodHearotAmlot) {
		this.kodHearotAmlot = kodHearotAmlot;
	}

	public String getShuratHeara() {
		return shuratHeara;
	}

	public void setShuratHeara(String shuratHeara) {
		this.shuratHeara = shuratHeara;
	}

	
}
