/*
 * Pairs a set of meteg and kod strings that apply to the object as a whole with a collection of
 * FastBalanceAccountView objects. Values are only stored and returned, and no field is validated
 * or derived from another.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.Collection;

/**
 * Extends ServiceResponse, so a FastBalanceView can be returned wherever that type is expected,
 * with the fields below added on top.
 */
public class FastBalanceView extends ServiceResponse {
	private String metegTzgtChvKrovim;
	private String metegTzgtAshBeRega;
	private String kodOfenTetzugatOtz;
	private String kodOfenTetzugatYitra;
	private String metegKiyumArutz;
	private String metegKiyumMachshir;
	private String moneMofaimPelet;
	/**
	 * Holds the caller's collection reference as given, with no copy. Element order is whatever
	 * the supplied Collection implementation keeps, and null means no collection was set.
	 */
	private Collection<FastBalanceAccountView> fastBalanceAccountViews;

	public String getMetegTzgtChvKrovim() {
		return metegTzgtChvKrovim;
	}

	public void setMetegTzgtChvKrovim(String metegTzgtChvKrovim) {
		this.metegTzgtChvKrovim = metegTzgtChvKrovim;
	}

	public String getMetegTzgtAshBeRega() {
		return metegTzgtAshBeRega;
	}

	public void setMetegTzgtAshBeRega(String metegTzgtAshBeRega) {
		this.metegTzgtAshBeRega = metegTzgtAshBeRega;
	}

	public String getKodOfenTetzugatOtz() {
		return kodOfenTetzugatOtz;
	}

	public void setKodOfenTetzugatOtz(String kodOfenTetzugatOtz) {
		this.kodOfenTetzugatOtz = kodOfenTetzugatOtz;
	}

	public String getKodOfenTetzugatYitra() {
		return kodOfenTetzugatYitra;
	}

	public void setKodOfenTetzugatYitra(String kodOfenTetzugatYitra) {
		this.kodOfenTetzugatYitra = kodOfenTetzugatYitra;
	}

	public String getMetegKiyumArutz() {
		return metegKiyumArutz;
	}

	public void setMetegKiyumArutz(String metegKiyumArutz) {
		this.metegKiyumArutz = metegKiyumArutz;
	}

	public String getMetegKiyumMachshir() {
		return metegKiyumMachshir;
	}

	public void setMetegKiyumMachshir(String metegKiyumMachshir) {
		this.metegKiyumMachshir = metegKiyumMachshir;
	}

	public String getMoneMofaimPelet() {
		return moneMofaimPelet;
	}

	public void setMoneMofaimPelet(String moneMofaimPelet) {
		this.moneMofaimPelet = moneMofaimPelet;
	}

	public Collection<FastBalanceAccountView> getFastBalanceAccountViews() {
		return fastBalanceAccountViews;
	}

	public void setFastBalanceAccountViews(Collection<FastBalanceAccountView> fastBalanceAccountViews) {
		this.fastBalanceAccountViews = fastBalanceAccountViews;
	}

}
