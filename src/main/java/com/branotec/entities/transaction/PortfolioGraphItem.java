/*
 * One slice of portfolio graph data: a name, a color, a shovi value and its percentage, all
 * Strings, plus an int mDupEmpty. It implements ConnectorDataType but does not keep a placeholder.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class PortfolioGraphItem  implements ConnectorDataType{

	private String percFromShovi;
	private String name;
	private String color;
	private String shovi;
	
	/**
	 * An int, so it reads 0 until set rather than null.
	 */
	private int mDupEmpty;

	public String getPercFromShovi() {
		return percFromShovi;
	}

	public void setPercFromShovi(String percFromShovi) {
		this.percFromShovi = percFromShovi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getShovi() {		
		return shovi;
	}

	public void setShovi(String shovi) {
		this.shovi = shovi;
	}

	/**
	 * Always returns null whatever setPlaceHolder was given.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	/**
	 * The argument is discarded, so a placeholder set here never reads back.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
	}

	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}

	public int getmDupEmpty() {
		return mDupEmpty;
	}
	
	/**
	 * Writes the same field as setmDupEmpty, so either setter name gives the same result through
	 * getmDupEmpty.
	 */
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	
}
