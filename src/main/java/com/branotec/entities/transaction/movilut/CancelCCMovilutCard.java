package com.branotec.entities.transaction.movilut;

/**
 * One element of the cards collection in CancelCCMovilutStart. All fields are Strings and null
 * until set. Setters store values exactly as given, with no trimming, validation or format checks.
 */
public class CancelCCMovilutCard {

	/**
	 * Held as a String so leading zeros and the exact digit count survive. Converting it to a
	 * numeric type would drop them.
	 */
	private String creditNumber;
	private String sugSherut;
	private String indexMisparKartis;
	private String prefixMisparKartis;
	private String teurSugKartis;
	private String moed;
	private String statusKartis;
	private String teurStatusIshur;
	private String firstName;
	private String firstNameEn;
	private String lastName;
	private String lastNameEn;
	private String taarichGmarTokef;
	private String taarichPticha;
	private String taarichMesira;
	private String taarichHanpaka;
	private String kodMesiratKartis;
	private String teurOfenMesiratKTS;
	private String kodShimush;
	private String teurKodShimush;
	private String shiuchKartis;
	private String teurShiuchKartis;
	private String ktovetMeleaa;
	private String mikud;
	private String misparSnifLakoach;
	private String shemSnif;
	private String sugMatbeaChiuv;
	/**
	 * Set independently of sugMatbeaChiuv, and nothing in this class keeps the two consistent.
	 */
	private String kodMatbeaChiuv;
	private String metegPratimNosafim;
	private String metegShlichatDivur;
	private String chevraManpika;
	private String mtgKymShmlakLaz;
	private String sugMismachMezahe;
	/**
	 * Kept as a String so leading zeros are preserved.
	 */
	private String misparTeudatZehut;
	/**
	 * This is a String, not a boolean, and is passed through as received. Because the getter is
	 * named getIsBranchEditable, the JavaBeans property name is isBranchEditable.
	 */
	private String isBranchEditable;

	/**
	 * @return the isBranchEditable
	 */
	public String getIsBranchEditable() {
		return isBranchEditable;
	}

	/**
	 * @param isBranchEditable
	 *            the isBranchEditable to set
	 */
	public void setIsBranchEditable(String isBranchEditable) {
		this.isBranchEditable = isBranchEditable;
	}

	/**
	 * @return the kodMatbeaChiuv
	 */
	public String getKodMatbeaChiuv() {
		return kodMatbeaChiuv;
	}

	/**
	 * @param kodMatbeaChiuv
	 *            the kodMatbeaChiuv to set
	 */
	public void setKodMatbeaChiuv(String kodMatbeaChiuv) {
		this.kodMatbeaChiuv = kodMatbeaChiuv;
	}

	/**
	 * @return the sugSherut
	 */
	public String getSugSherut() {
		return sugSherut;
	}

	/**
	 * @param sugSherut
	 *            the sugSherut to set
	 */
	public void setSugSherut(String sugSherut) {
		this.sugSherut = sugSherut;
	}

	/**
	 * @return the teurSugKartis
	 */
	public String getTeurSugKartis() {
		return teurSugKartis;
	}

	/**
	 * @param teurSugKartis
	 *            the teurSugKartis to set
	 */
	public void setTeurSugKartis(String teurSugKartis) {
		this.teurSugKartis = teurSugKartis;
	}

	/**
	 * @return the creditNumber
	 */
	public String getCreditNumber() {
		return creditNumber;
	}

	/**
	 * @param creditNumber
	 *            the creditNumber to set
	 */
	public void setCreditNumber(String creditNumber) {
		this.creditNumber = creditNumber;
	}

	/**
	 * @return the moed
	 */
	public String getMoed() {
		return moed;
	}

	/**
	 * @param moed
	 *            the moed to set
	 */
	public void setMoed(String moed) {
		this.moed = moed;
	}

	/**
	 * @return the statusKartis
	 */
	public String getStatusKartis() {
		return statusKartis;
	}

	/**
	 * @param statusKartis
	 *            the statusKartis to set
	 */
	public void setStatusKartis(String statusKartis) {
		this.statusKartis = statusKartis;
	}

	/**
	 * @return the teurStatusIshur
	 */
	public String getTeurStatusIshur() {
		return teurStatusIshur;
	}

	/**
	 * @param teurStatusIshur
	 *            the teurStatusIshur to set
	 */
	public void setTeurStatusIshur(String teurStatusIshur) {
		this.teurStatusIshur = teurStatusIshur;
	}

	/**
	 * @return the sugMismachMezahe
	 */
	public String getSugMismachMezahe() {
		return sugMismachMezahe;
	}

	/**
	 * @param sugMismachMezahe
	 *            the sugMismachMezahe to set
	 */
	public void setSugMismachMezahe(String sugMismachMezahe) {
		this.sugMismachMezahe = sugMismachMezahe;
	}

	/**
	 * @return the misparTeudatZehut
	 */
	public String getMisparTeudatZehut() {
		return misparTeudatZehut;
	}

	/**
	 * @param misparTeudatZehut
	 *            the misparTeudatZehut to set
	 */
	public void setMisparTeudatZehut(String misparTeudatZehut) {
		this.misparTeudatZehut = misparTeudatZehut;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the firstNameEn
	 */
	public String getFirstNameEn() {
		return firstNameEn;
	}

	/**
	 * @param firstNameEn
	 *            the firstNameEn to set
	 */
	public void setFirstNameEn(String firstNameEn) {
		this.firstNameEn = firstNameEn;
	}

	/**
	 * @return the taarichGmarTokef
	 */
	public String getTaarichGmarTokef() {
		return taarichGmarTokef;
	}

	/**
	 * @param taarichGmarTokef
	 *            the taarichGmarTokef to set
	 */
	public void setTaarichGmarTokef(String taarichGmarTokef) {
		this.taarichGmarTokef = taarichGmarTokef;
	}

	/**
	 * @return the taarichPticha
	 */
	public String getTaarichPticha() {
		return taarichPticha;
	}

	/**
	 * @param taarichPticha
	 *            the taarichPticha to set
	 */
	public void setTaarichPticha(String taarichPticha) {
		this.taarichPticha = taarichPticha;
	}

	/**
	 * @return the taarichMesira
	 */
	public String getTaarichMesira() {
		return taarichMesira;
	}

	/**
	 * @param taarichMesira
	 *            the taarichMesira to set
	 */
	public void setTaarichMesira(String taarichMesira) {
		this.taarichMesira = taarichMesira;
	}

	/**
	 * @return the taarichHanpaka
	 */
	public String getTaarichHanpaka() {
		return taarichHanpaka;
	}

	/**
	 * @param taarichHanpaka
	 *            the taarichHanpaka to set
	 */
	public void setTaarichHanpaka(String taarichHanpaka) {
		this.taarichHanpaka = taarichHanpaka;
	}

	/**
	 * @return the kodMesiratKartis
	 */
	public String getKodMesiratKartis() {
		return kodMesiratKartis;
	}

	/**
	 * @param kodMesiratKartis
	 *            the kodMesiratKartis to set
	 */
	public void setKodMesiratKartis(String kodMesiratKartis) {
		this.kodMesiratKartis = kodMesiratKartis;
	}

	/**
	 * @return the teurOfenMesiratKTS
	 */
	public String getTeurOfenMesiratKTS() {
		return teurOfenMesiratKTS;
	}

	/**
	 * @param teurOfenMesiratKTS
	 *            the teurOfenMesiratKTS to set
	 */
	public void setTeurOfenMesiratKTS(String teurOfenMesiratKTS) {
		this.teurOfenMesiratKTS = teurOfenMesiratKTS;
	}

	/**
	 * @return the kodShimush
	 */
	public String getKodShimush() {
		return kodShimush;
	}

	/**
	 * @param kodShimush
	 *            the kodShimush to set
	 */
	public void setKodShimush(String kodShimush) {
		this.kodShimush = kodShimush;
	}

	/**
	 * @return the shiuchKartis
	 */
	public String getShiuchKartis() {
		return shiuchKartis;
	}

	/**
	 * @param shiuchKartis
	 *            the shiuchKartis to set
	 */
	public void setShiuchKartis(String shiuchKartis) {
		this.shiuchKartis = shiuchKartis;
	}

	/**
	 * @return the teurShiuchKartis
	 */
	public String getTeurShiuchKartis() {
		return teurShiuchKartis;
	}

	/**
	 * @param teurShiuchKartis
	 *            the teurShiuchKartis to set
	 */
	public void setTeurShiuchKartis(String teurShiuchKartis) {
		this.teurShiuchKartis = teurShiuchKartis;
	}

	/**
	 * @return the teurKodShimush
	 */
	public String getTeurKodShimush() {
		return teurKodShimush;
	}

	/**
	 * @param teurKodShimush
	 *            the teurKodShimush to set
	 */
	public void setTeurKodShimush(String teurKodShimush) {
		this.teurKodShimush = teurKodShimush;
	}

	/**
	 * @return the ktovetMeleaa
	 */
	public String getKtovetMeleaa() {
		return ktovetMeleaa;
	}

	/**
	 * @param ktovetMeleaa
	 *            the ktovetMeleaa to set
	 */
	public void setKtovetMeleaa(String ktovetMeleaa) {
		this.ktovetMeleaa = ktovetMeleaa;
	}

	/**
	 * @return the mikud
	 */
	public String getMikud() {
		return mikud;
	}

	/**
	 * @param mikud
	 *            the mikud to set
	 */
	public void setMikud(String mikud) {
		this.mikud = mikud;
	}

	/**
	 * @return the misparSnifLakoach
	 */
	public String getMisparSnifLakoach() {
		return misparSnifLakoach;
	}

	/**
	 * @param misparSnifLakoach
	 *            the misparSnifLakoach to set
	 */
	public void setMisparSnifLakoach(String misparSnifLakoach) {
		this.misparSnifLakoach = misparSnifLakoach;
	}

	/**
	 * @return the shemSnif
	 */
	public String getShemSnif() {
		return shemSnif;
	}

	/**
	 * @param shemSnif
	 *            the shemSnif to set
	 */
	public void setShemSnif(String shemSnif) {
		this.shemSnif = shemSnif;
	}

	/**
	 * @return the sugMatbeaChiuv
	 */
	public String getSugMatbeaChiuv() {
		return sugMatbeaChiuv;
	}

	/**
	 * @param sugMatbeaChiuv
	 *            the sugMatbeaChiuv to set
	 */
	public void setSugMatbeaChiuv(String sugMatbeaChiuv) {
		this.sugMatbeaChiuv = sugMatbeaChiuv;
	}

	/**
	 * @return the indexMisparKartis
	 */
	public String getIndexMisparKartis() {
		return indexMisparKartis;
	}

	/**
	 * @param indexMisparKartis
	 *            the indexMisparKartis to set
	 */
	public void setIndexMisparKartis(String indexMisparKartis) {
		this.indexMisparKartis = indexMisparKartis;
	}

	/**
	 * @return the metegPratimNosafim
	 */
	public String getMetegPratimNosafim() {
		return metegPratimNosafim;
	}

	/**
	 * @param metegPratimNosafim
	 *            the metegPratimNosafim to set
	 */
	public void setMetegPratimNosafim(String metegPratimNosafim) {
		this.metegPratimNosafim = metegPratimNosafim;
	}

	/**
	 * @return the metegShlichatDivur
	 */
	public String getMetegShlichatDivur() {
		return metegShlichatDivur;
	}

	/**
	 * @param metegShlichatDivur
	 *            the metegShlichatDivur to set
	 */
	public void setMetegShlichatDivur(String metegShlichatDivur) {
		this.metegShlichatDivur = metegShlichatDivur;
	}

	/**
	 * @return the chevraManpika
	 */
	public String getChevraManpika() {
		return chevraManpika;
	}

	/**
	 * @param chevraManpika
	 *            the chevraManpika to set
	 */
	public void setChevraManpika(String chevraManpika) {
		this.chevraManpika = chevraManpika;
	}

	/**
	 * @return the prefixMisparKartis
	 */
	public String getPrefixMisparKartis() {
		return prefixMisparKartis;
	}

	/**
	 * @param prefixMisparKartis
	 *            the prefixMisparKartis to set
	 */
	public void setPrefixMisparKartis(String prefixMisparKartis) {
		this.prefixMisparKartis = prefixMisparKartis;
	}

	/**
	 * @return the mtgKymShmlakLaz
	 */
	public String getMtgKymShmlakLaz() {
		return mtgKymShmlakLaz;
	}

	/**
	 * @param mtgKymShmlakLaz
	 *            the mtgKymShmlakLaz to set
	 */
	public void setMtgKymShmlakLaz(String mtgKymShmlakLaz) {
		this.mtgKymShmlakLaz = mtgKymShmlakLaz;
	}

	/**
	 * @return the lastNameEn
	 */
	public String getLastNameEn() {
		return lastNameEn;
	}

	/**
	 * @param lastNameEn the lastNameEn to set
	 */
	public void setLastNameEn(String lastNameEn) {
		this.lastNameEn = lastNameEn;
	}

}
