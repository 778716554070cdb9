/*
 * Extends TransactionSummary with four text fields and three collections, of SelectBean,
 * OshAccountEntry and BankItem. TransferToBanksMovilutConfirm extends this class, so its
 * subclasses inherit all of these fields.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.BankItem;
import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.SelectBean;

import java.util.Collection;

public class TransferToBanksMovilutStart extends TransactionSummary{

	private String yitraAdkanit;
	private String metegKiyumEsek;
	/**
	 * Typed as Collection rather than List, so the type gives callers no index access and no
	 * promise of order; the reference passed to a setter is stored and returned as is.
	 */
	private Collection<SelectBean> kirvaOptions;
	private Collection<OshAccountEntry> accountsList;
	private Collection<BankItem> banks;
	private String noBankForTransfer;
	/**
	 * schumIska is a String, so any text is accepted; no numeric parsing or range check happens
	 * here.
	 */
	private String schumIska;
	
	public String getYitraAdkanit() {
		return yitraAdkanit;
	}
	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}
	public String getMetegKiyumEsek() {
		return metegKiyumEsek;
	}
	public void setMetegKiyumEsek(String metegKiyumEsek) {
		this.metegKiyumEsek = metegKiyumEsek;
	}
	public Collection<SelectBean> getKirvaOptions() {
		return kirvaOptions;
	}
	public void setKirvaOptions(Collection<SelectBean> kirvaOptions) {
		this.kirvaOptions = kirvaOptions;
	}
	public Collection<OshAccountEntry> getAccountsList() {
		return accountsList;
	}
	public void setAccountsList(Collection<OshAccountEntry> accountsList) {
		this.accountsList = accountsList;
	}
	public Collection<BankItem> getBanks() {
		return banks;
	}
	public void setBanks(Collection<BankItem> banks) {
		this.banks = banks;
	}
	public String getNoBankForTransfer() {
		return noBankForTransfer;
	}
	public void setNoBankForTransfer(String noBankForTransfer) {
		this.noBankForTransfer = noBankForTransfer;
	}
	public String getSchumIska() {
		return schumIska;
	}
	public void setSchumIska(String schumIska) {
		this.schumIska = schumIska;
	}
	


}
