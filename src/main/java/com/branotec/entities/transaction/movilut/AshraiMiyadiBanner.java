/*
 * Holds four string values for a banner, each read and written through a plain getter and setter
 * with no checks or defaults.
 */
package com.branotec.entities.transaction.movilut;

public class AshraiMiyadiBanner {
	/**
	 * Each field stays null until its setter runs, so any getter here may return null.
	 */
	private String scmYitLeNtzlBeMzr;
	private String melelHesberSugAshrai;
	private String melelSugAshrai;
	private String mtgTzgPkdAshMiyadi;

	public String getMtgTzgPkdAshMiyadi() {
		return mtgTzgPkdAshMiyadi;
	}

	public void setMtgTzgPkdAshMiyadi(String mtgTzgPkdAshMiyadi) {
		this.mtgTzgPkdAshMiyadi = mtgTzgPkdAshMiyadi;
	}

	public String getMelelSugAshrai() {
		return melelSugAshrai;
	}

	public void setMelelSugAshrai(String melelSugAshrai) {
		this.melelSugAshrai = melelSugAshrai;
	}

	public String getMelelHesberSugAshrai() {
		return melelHesberSugAshrai;
	}

	public void setMelelHesberSugAshrai(String melelHesberSugAshrai) {
		this.melelHesberSugAshrai = melelHesberSugAshrai;
	}

	public String getScmYitLeNtzlBeMzr() {
		return scmYitLeNtzlBeMzr;
	}

	public void setScmYitLeNtzlBeMzr(String scmYitLeNtzlBeMzr) {
		this.scmYitLeNtzlBeMzr = scmYitLeNtzlBeMzr;
	}
}
