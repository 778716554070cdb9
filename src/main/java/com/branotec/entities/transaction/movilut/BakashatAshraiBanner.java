package com.branotec.entities.transaction.movilut;

/**
 * Plain mutable holder of four String values. Every field stays null until its setter runs, and no
 * setter checks or trims what it receives. Unlike BankInfo, this class is not Serializable.
 */
public class BakashatAshraiBanner {
	private String melelHesberSugAshrai;
	private String melelSugAshrai;
	private String mtgTzgPkdBksAshrai;
	private String scmYitLeNtzlBeMzr;

	/**
	 * @return the mtgTzgPkdBksAshrai
	 */
	public String getMtgTzgPkdBksAshrai() {
		return mtgTzgPkdBksAshrai;
	}

	/**
	 * @param mtgTzgPkdBksAshrai the mtgTzgPkdBksAshrai to set
	 */
	public void setMtgTzgPkdBksAshrai(String mtgTzgPkdBksAshrai) {
		this.mtgTzgPkdBksAshrai = mtgTzgPkdBksAshrai;
	}

	/**
	 * @return the melelSugAshrai
	 */
	public String getMelelSugAshrai() {
		return melelSugAshrai;
	}

	/**
	 * @param melelSugAshrai the melelSugAshrai to set
	 */
	public void setMelelSugAshrai(String melelSugAshrai) {
		this.melelSugAshrai = melelSugAshrai;
	}

	/**
	 * @return the melelHesberSugAshrai
	 */
	public String getMelelHesberSugAshrai() {
		return melelHesberSugAshrai;
	}

	/**
	 * @param melelHesberSugAshrai the melelHesberSugAshrai to set
	 */
	public void setMelelHesberSugAshrai(String melelHesberSugAshrai) {
		this.melelHesberSugAshrai = melelHesberSugAshrai;
	}

	/**
	 * @return the scmYitLeNtzlBeMzr
	 */
	public String getScmYitLeNtzlBeMzr() {
		return scmYitLeNtzlBeMzr;
	}

	/**
	 * @param scmYitLeNtzlBeMzr the scmYitLeNtzlBeMzr to set
	 */
	public void setScmYitLeNtzlBeMzr(String scmYitLeNtzlBeMzr) {
		this.scmYitLeNtzlBeMzr = scmYitLeNtzlBeMzr;
	}

}
