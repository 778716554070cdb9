/*
 * Adds six string fields at the bottom of the Start, Calc and Confirm chain, so one instance holds
 * every field of all four classes plus those of TransactionSummary. The accessors assign and
 * return values unchanged.
 */
package com.branotec.entities.transaction.movilut;

public class InstantCreditMovilutEnd extends InstantCreditMovilutConfirm{

    //end
	private String teurSimulMishniKzr;
	/**
	 * kodMatratHazrama and teurMatratBakasha are independent; nothing here looks one up from the
	 * other.
	 */
	private String kodMatratHazrama;
	private String teurMatratBakasha;
	/**
	 * bakashatHalvaa1 and bakashatHalvaa2 are two unrelated slots, and either may be null while
	 * the other is set.
	 */
	private String bakashatHalvaa1;
	private String bakashatHalvaa2;
	private String tnaiHalvaa;
	
	public InstantCreditMovilutEnd(){
	}

	public String getTeurSimulMishniKzr() {
		return teurSimulMishniKzr;
	}

	public void setTeurSimulMishniKzr(String teurSimulMishniKzr) {
		this.teurSimulMishniKzr = teurSimulMishniKzr;
	}

	public String getKodMatratHazrama() {
		return kodMatratHazrama;
	}

	public void setKodMatratHazrama(String kodMatratHazrama) {
		this.kodMatratHazrama = kodMatratHazrama;
	}

	public String getTeurMatratBakasha() {
		return teurMatratBakasha;
	}

	public void setTeurMatratBakasha(String teurMatratBakasha) {
		this.teurMatratBakasha = teurMatratBakasha;
	}

	public String getBakashatHalvaa1() {
		return bakashatHalvaa1;
	}

	public void setBakashatHalvaa1(String bakashatHalvaa1) {
		this.bakashatHalvaa1 = bakashatHalvaa1;
	}

	public String getBakashatHalvaa2() {
		return bakashatHalvaa2;
	}

	public void setBakashatHalvaa2(String bakashatHalvaa2) {
		this.bakashatHalvaa2 = bakashatHalvaa2;
	}

	public String getTnaiHalvaa() {
		return tnaiHalvaa;
	}

	public void setTnaiHalvaa(String tnaiHalvaa) {
		this.tnaiHalvaa = tnaiHalvaa;
	}


}
