/*
 * Holds the state for the start of a Pikadon deposit flow: three SelectBean option collections, a
 * PikadonDepositMovilutMutzar and three amount-like String values. Each accessor reads or writes
 * one field directly, with no validation or conversion, so every value stays null until its setter
 * runs.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.SelectBean;

import java.util.Collection;

/**
 * TransactionSummary has no import here, so it is the class in this package. The card and salary
 * summaries instead extend com.branotec.entities.transaction.TransactionSummary by its full name.
 */
public class PikadonDepositMovilutStart extends
		TransactionSummary {

	/**
	 * The three collections are stored by reference and not copied, so changes a caller later
	 * makes to a passed collection show through the getter.
	 */
	private Collection<SelectBean> kodeyMatbea;

	private Collection<SelectBean> kodeyZikuyRibit;

	private Collection<SelectBean> kodeyTashlumRibit;

	private PikadonDepositMovilutMutzar mutzar;
	
	/**
	 * These three values are kept as text and never parsed here, so any number format is left to
	 * whoever sets and reads them.
	 */
	private String sachMisgarotOsh;
	
	private String yitraAdkanit;
	
	private String yitraLeMeshicha;
	
	public PikadonDepositMovilutStart() {
		super();
	}

	public Collection<SelectBean> getKodeyMatbea() {
		return kodeyMatbea;
	}

	public void setKodeyMatbea(Collection<SelectBean> kodeyMatbea) {
		this.kodeyMatbea = kodeyMatbea;
	}

	public Collection<SelectBean> getKodeyZikuyRibit() {
		return kodeyZikuyRibit;
	}

	public void setKodeyZikuyRibit(Collection<SelectBean> kodeyZikuyRibit) {
		this.kodeyZikuyRibit = kodeyZikuyRibit;
	}

	public Collection<SelectBean> getKodeyTashlumRibit() {
		return kodeyTashlumRibit;
	}

	public void setKodeyTashlumRibit(Collection<SelectBean> kodeyTashlumRibit) {
		this.kodeyTashlumRibit = kodeyTashlumRibit;
	}

	public PikadonDepositMovilutMutzar getMutzar() {
		return mutzar;
	}

	public void setMutzar(PikadonDepositMovilutMutzar mutzar) {
		this.mutzar = mutzar;
	}

	public String getSachMisgarotOsh() {
		return sachMisgarotOsh;
	}

	public void setSachMisgarotOsh(String sachMisgarotOsh) {
		this.sachMisgarotOsh = sachMisgarotOsh;
	}

	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getYitraLeMeshicha() {
		return yitraLeMeshicha;
	}

	public void setYitraLeMeshicha(String yitraLeMeshicha) {
		this.yitraLeMeshicha = yitraLeMeshicha;
	}
}
