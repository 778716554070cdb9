/*
 * Adds sixteen string fields on top of InstantCreditMovilutCalc and is itself extended by
 * InstantCreditMovilutEnd, so each level gathers the fields of the levels above it. Every getter
 * returns its field as last set, and every setter assigns it unchanged. No field is computed from
 * another, including the Text fields and the values they sit beside, and an instance starts with
 * all of its own fields null.
 */
package com.branotec.entities.transaction.movilut;

public class InstantCreditMovilutConfirm extends InstantCreditMovilutCalc{

    //confirm
	private String ribitMetoemetShnatit;
	/**
	 * ribitMetoemetShnatit and shrRibitSnaMishtana are held as text, so any rate arithmetic must
	 * parse them first; no numeric format is enforced here.
	 */
	private String shrRibitSnaMishtana;
	private String scmTashlumCdsRishon;
	/**
	 * Paired with scmTashlumCdsRishon by name only; setting one leaves the other unchanged.
	 */
	private String scmTashlumCdsRishonDisplayEmpty;
	/**
	 * taarich8TshAcharon and taarich8MatanHalvaa are stored as given; nothing here orders them or
	 * checks their format.
	 */
	private String taarich8TshAcharon;
	private String taarich8MatanHalvaa;
	/**
	 * The ten fields ending in Text are separate strings. schumTashlumShotefText and
	 * misparTashlumimCdshText are not derived from the schumTashlumShotef and misparTashlumimCdsh
	 * values inherited from InstantCreditMovilutCalc, so callers must set each one themselves.
	 */
	private String bituPeulaText;
	private String schumHatashlumText;
	private String settlementText;
	private String moedMatanHalvaaText;
	private String taarichTashlumAcharonText;
	private String shiurRibitText;
	private String shiurRibitMetoemetText;
	private String ishurHalvaaText;
	private String schumTashlumShotefText;
	private String misparTashlumimCdshText;

	
	/**
	 * Creates an instance whose own fields are null, after the Calc and Start constructors have
	 * run through implicit super calls.
	 */
	public InstantCreditMovilutConfirm(){
	}

	public String getRibitMetoemetShnatit() {
		return ribitMetoemetShnatit;
	}

	public void setRibitMetoemetShnatit(String ribitMetoemetShnatit) {
		this.ribitMetoemetShnatit = ribitMetoemetShnatit;
	}

	public String getShrRibitSnaMishtana() {
		return shrRibitSnaMishtana;
	}

	public void setShrRibitSnaMishtana(String shrRibitSnaMishtana) {
		this.shrRibitSnaMishtana = shrRibitSnaMishtana;
	}

	public String getScmTashlumCdsRishon() {
		return scmTashlumCdsRishon;
	}

	public void setScmTashlumCdsRishon(String scmTashlumCdsRishon) {
		this.scmTashlumCdsRishon = scmTashlumCdsRishon;
	}

	public String getTaarich8TshAcharon() {
		return taarich8TshAcharon;
	}

	public void setTaarich8TshAcharon(String taarich8TshAcharon) {
		this.taarich8TshAcharon = taarich8TshAcharon;
	}

	public String getTaarich8MatanHalvaa() {
		return taarich8MatanHalvaa;
	}

	public void setTaarich8MatanHalvaa(String taarich8MatanHalvaa) {
		this.taarich8MatanHalvaa = taarich8MatanHalvaa;
	}

	public String getBituPeulaText() {
		return bituPeulaText;
	}

	public void setBituPeulaText(String bituPeulaText) {
		this.bituPeulaText = bituPeulaText;
	}

	public String getSchumHatashlumText() {
		return schumHatashlumText;
	}

	public void setSchumHatashlumText(String schumHatashlumText) {
		this.schumHatashlumText = schumHatashlumText;
	}

	public String getSettlementText() {
		return settlementText;
	}

	public void setSettlementText(String settlementText) {
		this.settlementText = settlementText;
	}

	public String getMoedMatanHalvaaText() {
		return moedMatanHalvaaText;
	}

	public void setMoedMatanHalvaaText(String moedMatanHalvaaText) {
		this.moedMatanHalvaaText = moedMatanHalvaaText;
	}

	public String getTaarichTashlumAcharonText() {
		return taarichTashlumAcharonText;
	}

	public void setTaarichTashlumAcharonText(String taarichTashlumAcharonText) {
		this.taarichTashlumAcharonText = taarichTashlumAcharonText;
	}

	public String getShiurRibitText() {
		return shiurRibitText;
	}

	public void setShiurRibitText(String shiurRibitText) {
		this.shiurRibitText = shiurRibitText;
	}

	public String getShiurRibitMetoemetText() {
		return shiurRibitMetoemetText;
	}

	public void setShiurRibitMetoemetText(String shiurRibitMetoemetText) {
		this.shiurRibitMetoemetText = shiurRibitMetoemetText;
	}

	public String getIshurHalvaaText() {
		return ishurHalvaaText;
	}

	public void setIshurHalvaaText(String ishurHalvaaText) {
		this.ishurHalvaaText = ishurHalvaaText;
	}

	public String getScmTashlumCdsRishonDisplayEmpty() {
		return scmTashlumCdsRishonDisplayEmpty;
	}

	public void setScmTashlumCdsRishonDisplayEmpty(
			String scmTashlumCdsRishonDisplayEmpty) {
		this.scmTashlumCdsRishonDisplayEmpty = scmTashlumCdsRishonDisplayEmpty;
	}

	public String getSchumTashlumShotefText() {
		return schumTashlumShotefText;
	}

	public void setSchumTashlumShotefText(String schumTashlumShotefText) {
		this.schumTashlumShotefText = schumTashlumShotefText;
	}

	public String getMisparTashlumimCdshText() {
		return misparTashlumimCdshText;
	}

	public void setMisparTashlumimCdshText(String misparTashlumimCdshText) {
		this.misparTashlumimCdshText = misparTashlumimCdshText;
	}
	
	
}
