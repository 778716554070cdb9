/*
 * Extends TransactionSummary with a long set of string fields, a collection of
 * MatachOrderMutavData and a collection of dialing-area strings. It also overrides the comments
 * accessors with ones backed by a field declared here. Every value is stored as given, with no
 * parsing, no checking and no link between fields. Date strings are not compared, and selections
 * such as mutavListSelected are not checked against the lists they may refer to. Fields stay null
 * until set.
 */
package com.branotec.entities.transaction;

import java.util.Collection;

public class MatachOrderConfirm extends TransactionSummary {

	private String ktovetSnif;
	private String mikud;
	private String selected;
	/**
	 * Held by reference: getMutavList returns the stored collection itself, so changes made
	 * through it reach this object, and a null stays null.
	 */
	private Collection<MatachOrderMutavData> mutavList;
	/**
	 * startDate and endDate are independent strings; no order between them and no date format is
	 * enforced.
	 */
	private String startDate;
	private String endDate;
	/**
	 * A free-form string. Any sequence of steps is decided by the code that sets and reads it, not
	 * here.
	 */
	private String step;
	private String misparSnifMoser;
	private String kodDalpak;
	private String shuratMelel30;
	private String tran;
	
	private String misparSiduri;
	/**
	 * Backs the getComments and setComments overrides below. A value stored through them is read
	 * back from this field, not from anything TransactionSummary keeps.
	 */
	private String comments;

	/**
	 * These selection strings are not tied by this class to mutavList or to any account-type list,
	 * so the caller must keep each selection in step with its source.
	 */
	private String mutavListSelected;
	private String accountTypeSelected;
	/**
	 * Like mutavList, it is returned as the same collection object, not a copy.
	 */
	private Collection<String> dialingAreaList;
	/**
	 * The number and its kidomet prefix are separate strings, and nothing joins or validates them.
	 * The cellularMazmin and kidometMazmin pair below is split the same way.
	 */
	private String cellular;
	private String kidomet;
	
	private String misparDarkon;
	private String tkufaCalander;
	
	private String kodShaarType;
	private String sugShaarDescription;
	private String sugCheshbonChiuv;
	
	private String sugAmalaDescription;
	
	
	/**
	 * mutavAcherShem and mutavAcherZehut are kept apart from mutavList as plain strings, with no
	 * check against that collection.
	 */
	private String mutavAcherShem;
	private String mutavAcherZehut;
	private String cellularMazmin;
	private String kidometMazmin;
	private String shemPrati;
	private String shemMishpacha;
	
	public String getShemMishpacha() {
		return shemMishpacha;
	}
	public void setShemMishpacha(String shemMishpacha) {
		this.shemMishpacha = shemMishpacha;
	}
	public String getShemPrati() {
		return shemPrati;
	}
	public void setShemPrati(String shemPrati) {
		this.shemPrati = shemPrati;
	}
	public String getKidometMazmin() {
		return kidometMazmin;
	}
	public void setKidometMazmin(String kidometMazmin) {
		this.kidometMazmin = kidometMazmin;
	}
	public String getCellularMazmin() {
		return cellularMazmin;
	}
	public void setCellularMazmin(String cellularMazmin) {
		this.cellularMazmin = cellularMazmin;
	}
	public String getMutavAcherShem() {
		return mutavAcherShem;
	}
	public void setMutavAcherShem(String mutavAcherShem) {
		this.mutavAcherShem = mutavAcherShem;
	}
	public String getMutavAcherZehut() {
		return mutavAcherZehut;
	}
	public void setMutavAcherZehut(String mutavAcherZehut) {
		this.mutavAcherZehut = mutavAcherZehut;
	}
	public String getKidomet() {
		return kidomet;
	}
	public void setKidomet(String kidomet) {
		this.kidomet = kidomet;
	}
	public String getCellular() {
		return cellular;
	}
	public void setCellular(String cellular) {
		this.cellular = cellular;
	}
	public String getMisparDarkon() {
		return misparDarkon;
	}
	public void setMisparDarkon(String misparDarkon) {
		this.misparDarkon = misparDarkon;
	}
	public String getTkufaCalander() {
		return tkufaCalander;
	}
	public void setTkufaCalander(String tkufaCalander) {
		this.tkufaCalander = tkufaCalander;
	}
	public String getKodShaarType() {
		return kodShaarType;
	}
	public void setKodShaarType(String kodShaarType) {
		this.kodShaarType = kodShaarType;
	}
	public String getSugShaarDescription() {
		return sugShaarDescription;
	}
	public void setSugShaarDescription(String sugShaarDescription) {
		this.sugShaarDescription = sugShaarDescription;
	}
	public String getSugCheshbonChiuv() {
		return sugCheshbonChiuv;
	}
	public void setSugCheshbonChiuv(String sugCheshbonChiuv) {
		this.sugCheshbonChiuv = sugCheshbonChiuv;
	}
	public String getSugAmalaDescription() {
		return sugAmalaDescription;
	}
	public void setSugAmalaDescription(String sugAmalaDescription) {
		this.sugAmalaDescription = sugAmalaDescription;
	}
	public String getMutavListSelected() {
		return mutavListSelected;
	}
	public void setMutavListSelected(String mutavListSelected) {
		this.mutavListSelected = mutavListSelected;
	}
	public String getAccountTypeSelected() {
		return accountTypeSelected;
	}
	public void setAccountTypeSelected(String accountTypeSelected) {
		this.accountTypeSelected = accountTypeSelected;
	}
	/**
	 * Overrides the parent accessor without calling super, so only this class's comments field is
	 * read.
	 */
	@Override
	public String getComments() {
		return comments;
	}
	/**
	 * Writes only this class's comments field; nothing is passed on to the parent implementation.
	 */
	@Override
	public void setComments(String comments) {
		this.comments = comments;
	}

	
	
	public Collection<MatachOrderMutavData> getMutavList() {
		return mutavList;
	}
	public void setMutavList(Collection<MatachOrderMutavData> mutavList) {
		this.mutavList = mutavList;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getKtovetSnif() {
		return ktovetSnif;
	}
	public void setKtovetSnif(String ktovetSnif) {
		this.ktovetSnif = ktovetSnif;
	}
	public String getMikud() {
		return mikud;
	}
	public void setMikud(String mikud) {
		this.mikud = mikud;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public String getMisparSiduri() {
		return misparSiduri;
	}
	public void setMisparSiduri(String misparSiduri) {
		this.misparSiduri = misparSiduri;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getMisparSnifMoser() {
		return misparSnifMoser;
	}
	public void setMisparSnifMoser(String misparSnifMoser) {
		this.misparSnifMoser = misparSnifMoser;
	}
	public String getKodDalpak() {
		return kodDalpak;
	}
	public void setKodDalpak(String kodDalpak) {
		this.kodDalpak = kodDalpak;
	}
	public String getShuratMelel30() {
		return shuratMelel30;
	}
	public void setShuratMelel30(String shuratMelel30) {
		this.shuratMelel30 = shuratMelel30;
	}
	public String getTran() {
		return tran;
	}
	public void setTran(String tran) {
		this.tran = tran;
	}
	public Collection<String> getDialingAreaList() {
		return dialingAreaList;
	}
	public void setDialingAreaList(Collection<String> dialingAreaList) {
		this.dialingAreaList = dialingAreaList;
	}
	
	
	
	

	
	
}
