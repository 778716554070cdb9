/*
 * Holds one response's data as plain mutable state: a ServiceResponse subtype whose values are all
 * strings or lists of strings, read and written only through paired getters and setters. Nothing
 * is validated, converted or copied; each setter stores the reference it is given and each getter
 * hands that same reference back. The fields fall into a first group, most of which the
 * six-argument constructor fills, and a second group of texts that only their setters can fill.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class UpControlIchzur extends ServiceResponse {
	private String misparTelephone;
	private String kodStatusHitztarfut;
	private String ezorChiug;
	private String metegZakaut;
	private String schumAmalaNeto;
	/**
	 * areaCodes is the one field of the first group that neither constructor sets, so it stays
	 * null until setAreaCodes is called, and code that iterates it must handle null.
	 */
	private List<String> areaCodes;
	private String legalTermsAgreement;
	
	
	/**
	 * From here down, neither constructor touches these fields, so they start as null. An object
	 * built with the six-argument constructor carries none of these texts until each one's setter
	 * is called.
	 */
	private String infoTitle;
	private String infoCommentHeading;
	/**
	 * A list rather than a single string, so one heading can carry several description lines, kept
	 * in list order.
	 */
	private List<String> infoCommentDescriptionText;
	private String upControlDescription;
	private String upControlDescriptionText;
	private String upControlCondition;
	private String upControlLegalTerms;
	private String upControlLegalTermsText;
	private String upControlDisclaimer;
	private String upControlQuitLayer;
	private String upControlQuitText;
	
	
	/**
	 * Leaves every field null, so an empty instance can be created first and then filled through
	 * the setters.
	 */
	public UpControlIchzur() {
	}
	
	/**
	 * Every parameter is a String, so passing two of them in the wrong order still compiles. The
	 * expected order is misparTelephone, kodStatusHitztarfut, ezorChiug, metegZakaut,
	 * schumAmalaNeto, then legalTermsAgreement, with areaCodes left out.
	 */
	public UpControlIchzur(String misparTelephone, String kodStatusHitztarfut, String ezorChiug,
			String metegZakaut, String schumAmalaNeto, String legalTermsAgreement) {
		this.misparTelephone = misparTelephone;
		this.kodStatusHitztarfut = kodStatusHitztarfut;
		this.ezorChiug = ezorChiug;
		this.metegZakaut = metegZakaut;
		this.schumAmalaNeto = schumAmalaNeto;
		this.legalTermsAgreement = legalTermsAgreement;
	}
	
	public String getMisparTelephone() {
		return misparTelephone;
	}
	public void setMisparTelephone(String misparTelephone) {
		this.misparTelephone = misparTelephone;
	}
	public String getKodStatusHitztarfut() {
		return kodStatusHitztarfut;
	}
	public void setKodStatusHitztarfut(String kodStatusHitztarfut) {
		this.kodStatusHitztarfut = kodStatusHitztarfut;
	}
	public String getEzorChiug() {
		return ezorChiug;
	}
	public void setEzorChiug(String ezorChiug) {
		this.ezorChiug = ezorChiug;
	}
	public String getMetegZakaut() {
		return metegZakaut;
	}
	public void setMetegZakaut(String metegZakaut) {
		this.metegZakaut = metegZakaut;
	}
	public String getSchumAmalaNeto() {
		return schumAmalaNeto;
	}
	public void setSchumAmalaNeto(String schumAmalaNeto) {
		this.schumAmalaNeto = schumAmalaNeto;
	}
	public List<String> getAreaCodes() {
		return areaCodes;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up
	 * through getAreaCodes, and the reverse.
	 */
	public void setAreaCodes(List<String> areaCodes) {
		this.areaCodes = areaCodes;
	}
	public String getLegalTermsAgreement() {
		return legalTermsAgreement;
	}
	public void setLegalTermsAgreement(String legalTermsAgreement) {
		this.legalTermsAgreement = legalTermsAgreement;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoCommentHeading() {
		return infoCommentHeading;
	}

	public void setInfoCommentHeading(String infoCommentHeading) {
		this.infoCommentHeading = infoCommentHeading;
	}

	public List<String> getInfoCommentDescriptionText() {
		return infoCommentDescriptionText;
	}

	/**
	 * Works the same way as setAreaCodes: the list is kept by reference, not copied, so both sides
	 * see each other's edits.
	 */
	public void setInfoCommentDescriptionText(List<String> infoCommentDescriptionText) {
		this.infoCommentDescriptionText = infoCommentDescriptionText;
	}

	public String getUpControlDescription() {
		return upControlDescription;
	}

	public void setUpControlDescription(String upControlDescription) {
		this.upControlDescription = upControlDescription;
	}

	public String getUpControlDescriptionText() {
		return upControlDescriptionText;
	}

	public void setUpControlDescriptionText(String upControlDescriptionText) {
		this.upControlDescriptionText = upControlDescriptionText;
	}

	public String getUpControlCondition() {
		return upControlCondition;
	}

	public void setUpControlCondition(String upControlCondition) {
		this.upControlCondition = upControlCondition;
	}

	public String getUpControlLegalTerms() {
		return upControlLegalTerms;
	}

	public void setUpControlLegalTerms(String upControlLegalTerms) {
		this.upControlLegalTerms = upControlLegalTerms;
	}

	public String getUpControlLegalTermsText() {
		return upControlLegalTermsText;
	}

	public void setUpControlLegalTermsText(String upControlLegalTermsText) {
		this.upControlLegalTermsText = upControlLegalTermsText;
	}

	public String getUpControlDisclaimer() {
		return upControlDisclaimer;
	}

	public void setUpControlDisclaimer(String upControlDisclaimer) {
		this.upControlDisclaimer = upControlDisclaimer;
	}

	public String getUpControlQuitLayer() {
		return upControlQuitLayer;
	}

	public void setUpControlQuitLayer(String upControlQuitLayer) {
		this.upControlQuitLayer = upControlQuitLayer;
	}

	public String getUpControlQuitText() {
		return upControlQuitText;
	}

	public void setUpControlQuitText(String upControlQuitText) {
		this.upControlQuitText = upControlQuitText;
	}
	
}
