/*
 * Holds one savings entry's details as twenty-two independent String properties, each with a plain
 * getter and setter. No field is derived from another. The class parses, formats and validates
 * nothing, so dates, periods and amounts keep whatever text the caller stored, and callers must
 * convert them themselves. An unset field is null.
 */
package com.branotec.entities.transaction.movilut;

public class SavingsDetails {


	private String shemMutzarChisachon;
	/**
	 * The three yitraChisachon amounts are separate strings; nothing sums them or checks them
	 * against one another.
	 */
	private String yitraChisachonMsc;
	private String taarichTachanaKrova;
	private String tkufatChisachon;
	/**
	 * A count held as text; it is never parsed here.
	 */
	private String misparHafkadotCdsh;
	private String melelHearotLakoach;
	private String mezaheReshumatKinuy;
	private String sugHafkadaTochs;
	private String teurSugHafkada;
	/**
	 * Fields that share a stem, such as ofenTashlumRibit and teurOfenTashlum or sugHatzmada and
	 * shemSugHatzmada, are set separately, and nothing keeps them consistent with each other.
	 */
	private String ofenTashlumRibit;
	private String teurOfenTashlum;
	private String sugHatzmada;
	private String shemSugHatzmada;
	private String maslulHatzmada;
	private String teurMaslul;
	/**
	 * Dates stay as strings, so comparing taarichPticha with taarichPeraon compares text, not
	 * dates, unless the caller converts them first.
	 */
	private String taarichPticha;
	private String taarichPeraon;
	private String yitraChisachonKeren;
	private String yitraChisachonSrc;
	private String schumTakbul;
	/**
	 * A plain string and not a boolean, so any text is accepted, and no value means true or false
	 * here.
	 */
	private String metegKiyumHatraot;
	/**
	 * Stored as text; it is not checked for uniqueness across the entries in a list.
	 */
	private String misparIskaTochs;

	public SavingsDetails() {
		// Calls Object's constructor; there are no defaults to set, so every field begins null.
		super();
	}

	
	public String getShemMutzarChisachon() {
		return shemMutzarChisachon;
	}

	public void setShemMutzarChisachon(String shemMutzarChisachon) {
		this.shemMutzarChisachon = shemMutzarChisachon;
	}

	public String getYitraChisachonMsc() {
		return yitraChisachonMsc;
	}

	public void setYitraChisachonMsc(String yitraChisachonMsc) {
		this.yitraChisachonMsc = yitraChisachonMsc;
	}

	public String getTaarichTachanaKrova() {
		return taarichTachanaKrova;
	}

	public void setTaarichTachanaKrova(String taarichTachanaKrova) {
		this.taarichTachanaKrova = taarichTachanaKrova;
	}

	public String getTkufatChisachon() {
		return tkufatChisachon;
	}

	public void setTkufatChisachon(String tkufatChisachon) {
		this.tkufatChisachon = tkufatChisachon;
	}

	public String getMisparHafkadotCdsh() {
		return misparHafkadotCdsh;
	}

	public void setMisparHafkadotCdsh(String misparHafkadotCdsh) {
		this.misparHafkadotCdsh = misparHafkadotCdsh;
	}

	public String getMelelHearotLakoach() {
		return melelHearotLakoach;
	}

	public void setMelelHearotLakoach(String melelHearotLakoach) {
		this.melelHearotLakoach = melelHearotLakoach;
	}

	public String getMezaheReshumatKinuy() {
		return mezaheReshumatKinuy;
	}

	public void setMezaheReshumatKinuy(String mezaheReshumatKinuy) {
		this.mezaheReshumatKinuy = mezaheReshumatKinuy;
	}

	public String getSugHafkadaTochs() {
		return sugHafkadaTochs;
	}

	public void setSugHafkadaTochs(String sugHafkadaTochs) {
		this.sugHafkadaTochs = sugHafkadaTochs;
	}

	public String getTeurSugHafkada() {
		return teurSugHafkada;
	}

	public void setTeurSugHafkada(String teurSugHafkada) {
		this.teurSugHafkada = teurSugHafkada;
	}

	public String getOfenTashlumRibit() {
		return ofenTashlumRibit;
	}

	public void setOfenTashlumRibit(String ofenTashlumRibit) {
		this.ofenTashlumRibit = ofenTashlumRibit;
	}

	public String getTeurOfenTashlum() {
		return teurOfenTashlum;
	}

	public void setTeurOfenTashlum(String teurOfenTashlum) {
		this.teurOfenTashlum = teurOfenTashlum;
	}

	public String getSugHatzmada() {
		return sugHatzmada;
	}

	public void setSugHatzmada(String sugHatzmada) {
		this.sugHatzmada = sugHatzmada;
	}

	public String getShemSugHatzmada() {
		return shemSugHatzmada;
	}

	public void setShemSugHatzmada(String shemSugHatzmada) {
		this.shemSugHatzmada = shemSugHatzmada;
	}

	public String getMaslulHatzmada() {
		return maslulHatzmada;
	}

	public void setMaslulHatzmada(String maslulHatzmada) {
		this.maslulHatzmada = maslulHatzmada;
	}

	public String getTeurMaslul() {
		return teurMaslul;
	}

	public void setTeurMaslul(String teurMaslul) {
		this.teurMaslul = teurMaslul;
	}

	public String getTaarichPticha() {
		return taarichPticha;
	}

	public void setTaarichPticha(String taarichPticha) {
		this.taarichPticha = taarichPticha;
	}

	public String getTaarichPeraon() {
		return taarichPeraon;
	}

	public void setTaarichPeraon(String taarichPeraon) {
		this.taarichPeraon = taarichPeraon;
	}

	public String getYitraChisachonKeren() {
		return yitraChisachonKeren;
	}

	public void setYitraChisachonKeren(String yitraChisachonKeren) {
		this.yitraChisachonKeren = yitraChisachonKeren;
	}

	public String getYitraChisachonSrc() {
		return yitraChisachonSrc;
	}

	public void setYitraChisachonSrc(String yitraChisachonSrc) {
		this.yitraChisachonSrc = yitraChisachonSrc;
	}

	public String getSchumTakbul() {
		return schumTakbul;
	}

	public void setSchumTakbul(String schumTakbul) {
		this.schumTakbul = schumTakbul;
	}

	public String getMetegKiyumHatraot() {
		return metegKiyumHatraot;
	}

	public void setMetegKiyumHatraot(String metegKiyumHatraot) {
		this.metegKiyumHatraot = metegKiyumHatraot;
	}

	public String getMisparIskaTochs() {
		return misparIskaTochs;
	}

	public void setMisparIskaTochs(String misparIskaTochs) {
		this.misparIskaTochs = misparIskaTochs;
	}

}
