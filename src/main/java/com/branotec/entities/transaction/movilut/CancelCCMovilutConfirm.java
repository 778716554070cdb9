package com.branotec.entities.transaction.movilut;

/**
 * Extends TransactionSummary. CancelCCMovilutEnd extends this class without changes, so any field
 * added or removed here also changes that class.
 */
public class CancelCCMovilutConfirm extends TransactionSummary {

	/**
	 * Many of these fields also exist in CancelCCMovilutCard, but nothing copies values between
	 * the two types. Whoever builds this object must fill each field.
	 */
	private String sugSherut;
	private String teurSugKartis;
	private String creditNumber;
	private String kodSibatBitul;
	private String teurSibatBitul;
	private String moed;
	private String firstName;
	private String lastName;
	private String firstNameEn;
	private String lastNameEn;
	private String misparTeudatZehut;
	private String sugMismachMezahe;
	private String teurSugMismachOsh;
	/**
	 * Set on its own. Nothing here derives it from firstName, lastName or their En variants.
	 */
	private String cardOwnerDisplayName;
	private String statusKartis;
	private String ktovetMeleaa;
	private String mikud;
	/**
	 * misparSnifMaavar and shemSnifLeMesira have separate setters, and nothing ties the number to
	 * the name.
	 */
	private String misparSnifMaavar;
	private String shemSnifLeMesira;

	/**
	 * @return the teurSugMismachOsh
	 */
	public String getTeurSugMismachOsh() {
		return teurSugMismachOsh;
	}

	/**
	 * @param teurSugMismachOsh
	 *            the teurSugMismachOsh to set
	 */
	public void setTeurSugMismachOsh(String teurSugMismachOsh) {
		this.teurSugMismachOsh = teurSugMismachOsh;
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
	 * @return the cardOwnerDisplayName
	 */
	public String getCardOwnerDisplayName() {
		return cardOwnerDisplayName;
	}

	/**
	 * @param cardOwnerDisplayName
	 *            the cardOwnerDisplayName to set
	 */
	public void setCardOwnerDisplayName(String cardOwnerDisplayName) {
		this.cardOwnerDisplayName = cardOwnerDisplayName;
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
	 * @return the lastNameEn
	 */
	public String getLastNameEn() {
		return lastNameEn;
	}

	/**
	 * @param lastNameEn
	 *            the lastNameEn to set
	 */
	public void setLastNameEn(String lastNameEn) {
		this.lastNameEn = lastNameEn;
	}

	/**
	 * @return the sugSherut
	 */
	public String getSugSherut() {
		return sugSherut;
	}

	/**
	 * @param kartisPrefix
	 *            the sugSherut to set
	 */
	public void setSugSherut(String kartisPrefix) {
		this.sugSherut = kartisPrefix;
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
	 * @return the kodSibatBitul
	 */
	public String getKodSibatBitul() {
		return kodSibatBitul;
	}

	/**
	 * @param kodSibatBitul
	 *            the kodSibatBitul to set
	 */
	public void setKodSibatBitul(String kodSibatBitul) {
		this.kodSibatBitul = kodSibatBitul;
	}

	/**
	 * @return the teurSibatBitul
	 */
	public String getTeurSibatBitul() {
		return teurSibatBitul;
	}

	/**
	 * @param teurSibatBitul
	 *            the teurSibatBitul to set
	 */
	public void setTeurSibatBitul(String teurSibatBitul) {
		this.teurSibatBitul = teurSibatBitul;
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
	 * @return the shemSnifLeMesira
	 */
	public String getShemSnifLeMesira() {
		return shemSnifLeMesira;
	}

	/**
	 * @param shemSnifLeMesira
	 *            the shemSnifLeMesira to set
	 */
	public void setShemSnifLeMesira(String shemSnifLeMesira) {
		this.shemSnifLeMesira = shemSnifLeMesira;
	}

	/**
	 * @return the misparSnifMaavar
	 */
	public String getMisparSnifMaavar() {
		return misparSnifMaavar;
	}

	/**
	 * @param misparSnifMaavar
	 *            the misparSnifMaavar to set
	 */
	public void setMisparSnifMaavar(String misparSnifMaavar) {
		this.misparSnifMaavar = misparSnifMaavar;
	}
}
