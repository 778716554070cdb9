/*
 * Adds transfer detail fields to TransferToBanksMovilutStart. The inheritance chain runs
 * ServiceResponse, TransactionSummary, TransferToBanksMovilutStart, this class, then
 * TransferToBanksMovilutEnd, so an instance also carries every field of its ancestors. All eleven
 * added fields are Strings kept as given.
 */
package com.branotec.entities.transaction.movilut;

public class TransferToBanksMovilutConfirm extends TransferToBanksMovilutStart{

	private String indPtorMeAmala;
	private String sugMutavHaavara;
	private String misparSnifZikuy;
	private String misparCheshbonZikuy;
	private String misparBankZikuy;
	private String melelMatratTnua;
	private String shemMutavIshi;
	private String xmlStep;
	private String nameBankForTransfer;
	private String shemCheshbonMaavir;
	/**
	 * TransferToBanksMovilutEnd redeclares this field and overrides its accessors, so on an End
	 * instance getShemCheshbonMekabel and setShemCheshbonMekabel use End's field and this one
	 * stays null.
	 */
	private String shemCheshbonMekabel;
	
	
	/**
	 * shemCheshbonMaavir has no counterpart in TransferToBanksMovilutEnd, so unlike
	 * shemCheshbonMekabel it is read and written in this class for every instance.
	 */
	public String getShemCheshbonMaavir() {
		return shemCheshbonMaavir;
	}
	public void setShemCheshbonMaavir(String shemCheshbonMaavir) {
		this.shemCheshbonMaavir = shemCheshbonMaavir;
	}
	public String getShemCheshbonMekabel() {
		return shemCheshbonMekabel;
	}
	public void setShemCheshbonMekabel(String shemCheshbonMekabel) {
		this.shemCheshbonMekabel = shemCheshbonMekabel;
	}
	public String getIndPtorMeAmala() {
		return indPtorMeAmala;
	}
	public void setIndPtorMeAmala(String indPtorMeAmala) {
		this.indPtorMeAmala = indPtorMeAmala;
	}
	public String getSugMutavHaavara() {
		return sugMutavHaavara;
	}
	public void setSugMutavHaavara(String sugMutavHaavara) {
		this.sugMutavHaavara = sugMutavHaavara;
	}
	public String getMisparSnifZikuy() {
		return misparSnifZikuy;
	}
	public void setMisparSnifZikuy(String misparSnifZikuy) {
		this.misparSnifZikuy = misparSnifZikuy;
	}
	public String getMisparCheshbonZikuy() {
		return misparCheshbonZikuy;
	}
	public void setMisparCheshbonZikuy(String misparCheshbonZikuy) {
		this.misparCheshbonZikuy = misparCheshbonZikuy;
	}
	public String getMisparBankZikuy() {
		return misparBankZikuy;
	}
	public void setMisparBankZikuy(String misparBankZikuy) {
		this.misparBankZikuy = misparBankZikuy;
	}
	public String getMelelMatratTnua() {
		return melelMatratTnua;
	}
	public void setMelelMatratTnua(String melelMatratTnua) {
		this.melelMatratTnua = melelMatratTnua;
	}
	public String getShemMutavIshi() {
		return shemMutavIshi;
	}
	public void setShemMutavIshi(String shemMutavIshi) {
		this.shemMutavIshi = shemMutavIshi;
	}
	public String getXmlStep() {
		return xmlStep;
	}
	public void setXmlStep(String xmlStep) {
		this.xmlStep = xmlStep;
	}
	public String getNameBankForTransfer() {
		return nameBankForTransfer;
	}
	public void setNameBankForTransfer(String nameBankForTransfer) {
		this.nameBankForTransfer = nameBankForTransfer;
	}

	
	
	
}
