/*
 * Describes one account as a ConnectorDataType entry: identifiers, display texts and an index,
 * plus the placeholder, display, value and dup fields. Unlike OrderBookItem, its placeholder
 * accessors keep the value they are given. All state is set field by field through setters;
 * nothing is derived or validated.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class OshAccountEntry  implements ConnectorDataType {
	/**
	 * Fixed version id that Java serialization compares when reading back a serialized instance;
	 * changing it makes previously serialized data unreadable.
	 */
	private static final long serialVersionUID = 4065300708198545256L;
	private String accountId;
    private String branchId;
    private String mDupSelectedAccountId;
    /**
     * Primitive ints, so mDupEmpty and accountIndex read as 0 until set and cannot express an
     * unset state.
     */
    private int mDupEmpty;
    private String mPlaceHolder;
    private String mDisplay;
    private String mValue;
    private String accountDisplayName;
    private int accountIndex;
    private String accountUserPrefDisplayName;
    
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String aBranchId) {
        branchId = aBranchId;
    }

    /**
     * The getter and setter drop the m prefix of the field name, so a property-based mapper sees
     * this value as dupSelectedAccountId.
     */
    public String getDupSelectedAccountId() {
        return mDupSelectedAccountId;
    }

    public void setDupSelectedAccountId(String dupSelectedAccountId) {
        mDupSelectedAccountId = dupSelectedAccountId;
    }

    public String getPlaceHolder() {
        return mPlaceHolder;
    }

    public void setPlaceHolder(String aPlaceHolder) {
        mPlaceHolder = aPlaceHolder;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String aDisplay) {
        mDisplay = aDisplay;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String aValue) {
        mValue = aValue;
    }

    public int getDupEmpty() {
        return mDupEmpty;
    }

    public void setDupEmpty(int dupEmpty) {
        this.mDupEmpty = dupEmpty;
    }

	public String getAccountDisplayName() {
		return accountDisplayName;
	}

	public void setAccountDisplayName(String accountDisplayName) {
		this.accountDisplayName = accountDisplayName;
	}

	public int getAccountIndex() {
		return accountIndex;
	}

	public void setAccountIndex(int accountIndex) {
		this.accountIndex = accountIndex;
	}

	public String getAccountUserPrefDisplayName() {
		return accountUserPrefDisplayName;
	}

	public void setAccountUserPrefDisplayName(String accountUserPrefDisplayName) {
		this.accountUserPrefDisplayName = accountUserPrefDisplayName;
	}
	    
}
