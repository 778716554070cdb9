/*
 * Identifies a foreign security by display name, symbol, misparNiar, shemNiar, country ID and
 * market name, all held as text behind plain getters and setters.
 */
package com.branotec.entities.transaction;

public class ForeignStockDetails {
    private String displayName;
    private String misparNiar;
    private int mDupEmpty;
    private String shemNiar;
    private String symbol;

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMisparNiar() {
        return this.misparNiar;
    }

    public void setMisparNiar(String misparNiar) {
        this.misparNiar = misparNiar;
    }

    /**
     * These accessor names keep the field's m prefix, so bean introspection sees a property called
     * mDupEmpty rather than the dupEmpty of the other entities.
     */
    public int getmDupEmpty() {
        return this.mDupEmpty;
    }

    public void setmDupEmpty(int mDupEmpty) {
        this.mDupEmpty = mDupEmpty;
    }

    public String getShemNiar() {
        return this.shemNiar;
    }

    public void setShemNiar(String shemNiar) {
        this.shemNiar = shemNiar;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    private String countryId;
	
	public String getCountryId() {
		return countryId;
	}
	
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}
    
    private String marketName;
	
	public String getMarketName() {
		return marketName;
	}
	
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	/**
	 * Returns null whatever setPlaceHolder was given, since that setter keeps nothing.
	 */
	public String getPlaceHolder() {
		return null;
	}

	public void setPlaceHolder(String aPlaceHolder) {
		
	}
}
