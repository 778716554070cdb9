/*
 * Holds the values for one entry of a FastBalanceView as plain strings, each behind its own getter
 * and setter, with no other logic. FastBalanceView keeps a collection of these objects. Every
 * field is a String, so amounts, codes and numbers are kept as text. Nothing here parses,
 * validates or formats them, and each field stays null until its setter is called.
 */
package com.branotec.entities.transaction.movilut;

/**
 * Has only the implicit no-argument constructor, so a caller or mapper creates an empty instance
 * and fills it through the setters; any field that is never set stays null.
 */
public class FastBalanceAccountView {
	private String kodETzgtChvKrovim;
	private String kodETzgtAshBeRega;
	/**
	 * nextDebitText and immediateCreditText are independent of the kod fields above; setting a kod
	 * value neither fills nor clears these texts, so whoever fills the object must keep them
	 * consistent.
	 */
	private String nextDebitText;
	private String immediateCreditText;
	private String schumChiuv;
	private String teurMatbeaChiuv;
	private String kodMatbeaChiuv;
	private String taarich8Chiuv;
	private String kodMutzarAshrai;
	private String kodHatzaga;
	private String yitraLeNitzulChn;
	private String achuzNitzulMsgrOsh;
	private String kodYcsYitraLeMsgr;
	/**
	 * Kept as strings, so any leading zeros in these values survive a round trip through the
	 * setters, which a numeric type would drop.
	 */
	private String misparBank;
	private String misparCheshbon;
	private String misparSnif;
	private String sachMisgarotOsh;
	private String schumHotzaot;
	private String sugCheshbonOsh;
	private String yitraAdkanit;
	/**
	 * sachMisgarotOshFormatted is a separate field from sachMisgarotOsh, and neither setter
	 * touches the other. After the raw value changes, the formatted one must be set too, or the
	 * old text is returned.
	 */
	private String sachMisgarotOshFormatted;
	

	public String getKodETzgtChvKrovim() {
		return kodETzgtChvKrovim;
	}

	public void setKodETzgtChvKrovim(String kodETzgtChvKrovim) {
		this.kodETzgtChvKrovim = kodETzgtChvKrovim;
	}

	public String getKodETzgtAshBeRega() {
		return kodETzgtAshBeRega;
	}

	public void setKodETzgtAshBeRega(String kodETzgtAshBeRega) {
		this.kodETzgtAshBeRega = kodETzgtAshBeRega;
	}

	public String getNextDebitText() {
		return nextDebitText;
	}

	public void setNextDebitText(String nextDebitText) {
		this.nextDebitText = nextDebitText;
	}

	public String getImmediateCreditText() {
		return immediateCreditText;
	}

	public void setImmediateCreditText(String immediateCreditText) {
		this.immediateCreditText = immediateCreditText;
	}

	public String getSchumChiuv() {
		return schumChiuv;
	}

	public void setSchumChiuv(String schumChiuv) {
		this.schumChiuv = schumChiuv;
	}

	public String getTeurMatbeaChiuv() {
		return teurMatbeaChiuv;
	}

	public void setTeurMatbeaChiuv(String teurMatbeaChiuv) {
		this.teurMatbeaChiuv = teurMatbeaChiuv;
	}

	public String getKodMatbeaChiuv() {
		return kodMatbeaChiuv;
	}

	public void setKodMatbeaChiuv(String kodMatbeaChiuv) {
		this.kodMatbeaChiuv = kodMatbeaChiuv;
	}

	public String getTaarich8Chiuv() {
		return taarich8Chiuv;
	}

	public void setTaarich8Chiuv(String taarich8Chiuv) {
		this.taarich8Chiuv = taarich8Chiuv;
	}

	public String getKodMutzarAshrai() {
		return kodMutzarAshrai;
	}

	public void setKodMutzarAshrai(String kodMutzarAshrai) {
		this.kodMutzarAshrai = kodMutzarAshrai;
	}

	public String getKodHatzaga() {
		return kodHatzaga;
	}

	public void setKodHatzaga(String kodHatzaga) {
		this.kodHatzaga = kodHatzaga;
	}

	public String getYitraLeNitzulChn() {
		return yitraLeNitzulChn;
	}

	public void setYitraLeNitzulChn(String yitraLeNitzulChn) {
		this.yitraLeNitzulChn = yitraLeNitzulChn;
	}

	public String getAchuzNitzulMsgrOsh() {
		return achuzNitzulMsgrOsh;
	}

	public void setAchuzNitzulMsgrOsh(String achuzNitzulMsgrOsh) {
		this.achuzNitzulMsgrOsh = achuzNitzulMsgrOsh;
	}

	public String getKodYcsYitraLeMsgr() {
		return kodYcsYitraLeMsgr;
	}

	public void setKodYcsYitraLeMsgr(String kodYcsYitraLeMsgr) {
		this.kodYcsYitraLeMsgr = kodYcsYitraLeMsgr;
	}

	public String getMisparBank() {
		return misparBank;
	}

	public void setMisparBank(String misparBank) {
		this.misparBank = misparBank;
	}

	public String getMisparCheshbon() {
		return misparCheshbon;
	}

	public void setMisparCheshbon(String misparCheshbon) {
		this.misparCheshbon = misparCheshbon;
	}

	public String getMisparSnif() {
		return misparSnif;
	}

	public void setMisparSnif(String misparSnif) {
		this.misparSnif = misparSnif;
	}

	public String getSachMisgarotOsh() {
		return sachMisgarotOsh;
	}

	public void setSachMisgarotOsh(String sachMisgarotOsh) {
		this.sachMisgarotOsh = sachMisgarotOsh;
	}

	public String getSchumHotzaot() {
		return schumHotzaot;
	}

	public void setSchumHotzaot(String schumHotzaot) {
		this.schumHotzaot = schumHotzaot;
	}

	public String getSugCheshbonOsh() {
		return sugCheshbonOsh;
	}

	public void setSugCheshbonOsh(String sugCheshbonOsh) {
		this.sugCheshbonOsh = sugCheshbonOsh;
	}

	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getSachMisgarotOshFormatted() {
		return sachMisgarotOshFormatted;
	}

	public void setSachMisgarotOshFormatted(String sachMisgarotOshFormatted) {
		this.sachMisgarotOshFormatted = sachMisgarotOshFormatted;
	}

}
