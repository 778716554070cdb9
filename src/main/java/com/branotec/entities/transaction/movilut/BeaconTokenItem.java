package com.branotec.entities.transaction.movilut;

public class BeaconTokenItem {
	
	/**
	 * tokenIndex is a String, so sorting by it is lexicographic, and "10" sorts before "9".
	 */
	private String tokenIndex;
	private String token;

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return the tokenIndex
	 */
	public String getTokenIndex() {
		return tokenIndex;
	}

	/**
	 * @param tokenIndex
	 *            the tokenIndex to set
	 */
	public void setTokenIndex(String tokenIndex) {
		this.tokenIndex = tokenIndex;
	}

}
