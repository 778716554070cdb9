package com.branotec.entities.transaction.movilut;

/**
 * One element of the customers collection in CancelCCMovilutStart. It is a plain String holder in
 * which every field is null until set and no setter validates.
 */
public class CancelCCMovilutCustomer {

	private String kodEretz;
	/**
	 * Kept as a String so leading zeros are preserved.
	 */
	private String misparTeudatZehut;
	private String shemPrati;
	private String shemMishpacha;
	private String sugKesherLeCheshbon;
	private String teurKesherLeCheshbon;
	private String sugMismachMezahe;
	/**
	 * These two description fields are set separately from sugMismachMezahe, and nothing keeps
	 * them consistent with it.
	 */
	private String teurSugMismachMezahe;
	private String teurSugMismachOsh;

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
	 * @return the teurSugMismachMezahe
	 */
	public String getTeurSugMismachMezahe() {
		return teurSugMismachMezahe;
	}

	/**
	 * @param teurSugMismachMezahe
	 *            the teurSugMismachMezahe to set
	 */
	public void setTeurSugMismachMezahe(String teurSugMismachMezahe) {
		this.teurSugMismachMezahe = teurSugMismachMezahe;
	}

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
	 * @return the kodEretz
	 */
	public String getKodEretz() {
		return kodEretz;
	}

	/**
	 * @param kodEretz
	 *            the kodEretz to set
	 */
	public void setKodEretz(String kodEretz) {
		this.kodEretz = kodEretz;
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
	 * @return the shemPrati
	 */
	public String getShemPrati() {
		return shemPrati;
	}

	/**
	 * @param shemPrati
	 *            the shemPrati to set
	 */
	public void setShemPrati(String shemPrati) {
		this.shemPrati = shemPrati;
	}

	/**
	 * @return the shemMishpacha
	 */
	public String getShemMishpacha() {
		return shemMishpacha;
	}

	/**
	 * @param shemMishpacha
	 *            the shemMishpacha to set
	 */
	public void setShemMishpacha(String shemMishpacha) {
		this.shemMishpacha = shemMishpacha;
	}

	/**
	 * @return the sugKesherLeCheshbon
	 */
	public String getSugKesherLeCheshbon() {
		return sugKesherLeCheshbon;
	}

	/**
	 * @param sugKesherLeCheshbon
	 *            the sugKesherLeCheshbon to set
	 */
	public void setSugKesherLeCheshbon(String sugKesherLeCheshbon) {
		this.sugKesherLeCheshbon = sugKesherLeCheshbon;
	}

	/**
	 * @return the teurKesherLeCheshbon
	 */
	public String getTeurKesherLeCheshbon() {
		return teurKesherLeCheshbon;
	}

	/**
	 * @param teurKesherLeCheshbon
	 *            the teurKesherLeCheshbon to set
	 */
	public void setTeurKesherLeCheshbon(String teurKesherLeCheshbon) {
		this.teurKesherLeCheshbon = teurKesherLeCheshbon;
	}

}
