/*
 * Holds nine string figures: beta, madad and stiaTecen values kept per period suffix (Month, Year,
 * Prev, 3), plus teken. Every accessor reads or writes one field directly.
 */
package com.branotec.entities.transaction;

public class KerenMadadSummary {

	/**
	 * Each period variant is its own field. Nothing here derives a yearly value from monthly ones,
	 * so each variant must be set on its own.
	 */
	private String betaMonth;
	private String betaYear;
	private String madadMonth;
	private String stiaTecenYear;
	private String madadYear;
	private String madad3;
	/**
	 * teken stands alone with no period variant; like the other fields, it is null until set.
	 */
	private String teken;
	private String stiaTecenPrev;
	private String stiaTecen3;

	
	public String getBetaMonth() {
		return betaMonth;
	}

	public void setBetaMonth(String betaMonth) {
		this.betaMonth = betaMonth;
	}

	public String getBetaYear() {
		return betaYear;
	}

	public void setBetaYear(String betaYear) {
		this.betaYear = betaYear;
	}

	public String getMadadMonth() {
		return madadMonth;
	}

	public void setMadadMonth(String madadMonth) {
		this.madadMonth = madadMonth;
	}

	public String getStiaTecenYear() {
		return stiaTecenYear;
	}

	public void setStiaTecenYear(String stiaTecenYear) {
		this.stiaTecenYear = stiaTecenYear;
	}
	
	public String getMadadYear() {
		return madadYear;
	}

	public void setMadadYear(String madadYear) {
		this.madadYear = madadYear;

	}
	
	public String getMadad3() {
		return madad3;
	}

	public void setMadad3(String madad3) {
		this.madad3 = madad3;
	}
	
	public String getTeken() {
		return teken;
	}
	
	public void setTeken(String teken) {
		this.teken = teken;
	}
	
	public String getStiaTecenPrev() {
		return stiaTecenPrev;
	}
	
	public void setStiaTecenPrev(String stiaTecenPrev) {
		this.stiaTecenPrev = stiaTecenPrev;
	}
	
	public String getStiaTecen3() {
		return stiaTecen3;
	}
	
	public void setStiaTecen3(String stiaTecen3) {
		this.stiaTecen3 = stiaTecen3;
	}

}
