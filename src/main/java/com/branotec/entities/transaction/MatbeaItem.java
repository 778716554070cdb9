/*
 * Holds a matbea string, its matbeaCode and an int mDupEmpty as a ConnectorDataType whose
 * place-holder accessors keep no value.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class MatbeaItem implements ConnectorDataType {

    private String matbea;
    /**
     * A primitive int, so it reads 0 until setmDupEmpty is called, while the String fields read
     * null.
     */
    private int mDupEmpty;
    private String matbeaCode;

    public int getmDupEmpty() {
		return mDupEmpty;
	}

	public void setmDupEmpty(int mDupEmpty) {
		this.mDupEmpty = mDupEmpty;
	}

	public String getMatbea() {
        return matbea;
    }

    public void setMatbea(String matbea) {
        this.matbea = matbea;
    }

    public String getMatbeaCode() {
        return matbeaCode;
    }

    public void setMatbeaCode(String matbeaCode) {
        this.matbeaCode = matbeaCode;
    }

	/**
	 * Returns null whatever setPlaceHolder was given, because that setter stores nothing.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	
		
	}
}
