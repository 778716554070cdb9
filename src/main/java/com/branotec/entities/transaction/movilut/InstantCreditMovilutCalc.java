/*
 * Extends InstantCreditMovilutStart with the string fields listed under the calc marker, so an
 * instance also carries every Start field and whatever Start inherits from TransactionSummary.
 * InstantCreditMovilutConfirm extends this class in turn, so the fields added here pass on to the
 * later steps. Every accessor reads or assigns its field directly, with no conversion or checks.
 */
package com.branotec.entities.transaction.movilut;

public class InstantCreditMovilutCalc extends InstantCreditMovilutStart{

    //calc
	private String schumHalvaaMevukash;
	/**
	 * Formatted text of schumHalvaaMevukash, kept separately and never derived from it here, so
	 * both must be set when the amount changes.
	 */
	private String schumHalvaaMevukashFormatted;
	private String misparTshCdsRetzufim;
	/**
	 * Nothing in this class checks tkufatHalvaaMevukash against the tkufatHalvaaMevukash_minValue
	 * and _maxValue bounds inherited from Start.
	 */
	private String tkufatHalvaaMevukash;
	private String misparTashlumimCdsh;
	/**
	 * The DisplayEmpty fields pair with misparTashlumimCdsh, misparTshCdsRetzufim,
	 * schumTashlumKavua and schumTashlumShotef by name only. Each is its own String, and no
	 * accessor copies or clears one when its partner changes.
	 */
	private String misparTashlumimCdshDisplayEmpty;
	private String misparTshCdsRetzufimDisplayEmpty;
	private String schumTashlumKavua;
	private String schumTashlumKavuaDisplayEmpty;

	private String schumTashlumShotef;
	private String schumTashlumShotefDisplayEmpty;

	
	/**
	 * Leaves every field of this class null; Start's no-argument constructor runs first through
	 * the implicit super call.
	 */
	public InstantCreditMovilutCalc(){
	}
	
	public String getMisparTshCdsRetzufimDisplayEmpty() {
		return misparTshCdsRetzufimDisplayEmpty;
	}

	public void setMisparTshCdsRetzufimDisplayEmpty(
			String misparTshCdsRetzufimDisplayEmpty) {
		this.misparTshCdsRetzufimDisplayEmpty = misparTshCdsRetzufimDisplayEmpty;
	}

	public String getSchumTashlumKavua() {
		return schumTashlumKavua;
	}

	public void setSchumTashlumKavua(String schumTashlumKavua) {
		this.schumTashlumKavua = schumTashlumKavua;
	}

	public String getSchumTashlumKavuaDisplayEmpty() {
		return schumTashlumKavuaDisplayEmpty;
	}

	public void setSchumTashlumKavuaDisplayEmpty(
			String schumTashlumKavuaDisplayEmpty) {
		this.schumTashlumKavuaDisplayEmpty = schumTashlumKavuaDisplayEmpty;
	}

	public String getMisparTashlumimCdsh() {
		return misparTashlumimCdsh;
	}

	public void setMisparTashlumimCdsh(String misparTashlumimCdsh) {
		this.misparTashlumimCdsh = misparTashlumimCdsh;
	}

	public String getMisparTashlumimCdshDisplayEmpty() {
		return misparTashlumimCdshDisplayEmpty;
	}

	public void setMisparTashlumimCdshDisplayEmpty(
			String misparTashlumimCdshDisplayEmpty) {
		this.misparTashlumimCdshDisplayEmpty = misparTashlumimCdshDisplayEmpty;
	}

	public String getSchumHalvaaMevukash() {
		return schumHalvaaMevukash;
	}

	public void setSchumHalvaaMevukash(String schumHalvaaMevukash) {
		this.schumHalvaaMevukash = schumHalvaaMevukash;
	}

	public String getSchumHalvaaMevukashFormatted() {
		return schumHalvaaMevukashFormatted;
	}

	public void setSchumHalvaaMevukashFormatted(String schumHalvaaMevukashFormatted) {
		this.schumHalvaaMevukashFormatted = schumHalvaaMevukashFormatted;
	}

	public String getMisparTshCdsRetzufim() {
		return misparTshCdsRetzufim;
	}

	public void setMisparTshCdsRetzufim(String misparTshCdsRetzufim) {
		this.misparTshCdsRetzufim = misparTshCdsRetzufim;
	}

	public String getTkufatHalvaaMevukash() {
		return tkufatHalvaaMevukash;
	}

	public void setTkufatHalvaaMevukash(String tkufatHalvaaMevukash) {
		this.tkufatHalvaaMevukash = tkufatHalvaaMevukash;
	}

	public String getSchumTashlumShotef() {
		return schumTashlumShotef;
	}

	public void setSchumTashlumShotef(String schumTashlumShotef) {
		this.schumTashlumShotef = schumTashlumShotef;
	}

	public String getSchumTashlumShotefDisplayEmpty() {
		return schumTashlumShotefDisplayEmpty;
	}

	public void setSchumTashlumShotefDisplayEmpty(
			String schumTashlumShotefDisplayEmpty) {
		this.schumTashlumShotefDisplayEmpty = schumTashlumShotefDisplayEmpty;
	}
	
	
}
