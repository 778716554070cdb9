/*
 * Holds the starting values for a withdrawal step as plain properties on top of the inherited
 * transaction summary: default quantities for 50, 100 and 200, min, max and multiplication limits,
 * balances, area codes, phone numbers, default choices and two indicator flags. Each value is
 * stored and returned exactly as given, with no parsing, validation or copying. Any check on
 * amounts, limits or phone formats must happen in the code that fills or reads this object.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;
import java.util.List;

public class BankatWithdrawalStart extends TransactionSummary {
    private String birthDate;
    /**
     * The default quantities are text, not numbers, so callers must parse them and deal with null
     * or non-numeric values themselves.
     */
    private String default50Quantity;
    private String default100Quantity;
    private String default200Quantity;
    /**
     * min, max and multiplication are independent strings; nothing here checks that min is not
     * above max or that an amount fits the multiple.
     */
    private String min;
    private String max;
    private String multiplication;
    private String balancetoday;
    private String balance;
    /**
     * The getter and setter pass this list reference straight through, so edits made through
     * either side show up in this object.
     */
    private ArrayList<AreaCodeItem> areaCodeItemList;
    /**
     * These Boolean fields are wrapper objects that stay null until set; unboxing one into a
     * primitive boolean before then throws NullPointerException.
     */
    private Boolean hasDefault;
    private String defaultAmount;
    private String defaultTelephone;
    private String defaultAreaCode;
    private List<String> phoneNumbers;
    private Boolean indIBeacon;
    private Boolean indLargeAmount;
	
	public BankatWithdrawalStart() {
        super();
	}
	
	public String getBirthDate() {
		return birthDate;
	}
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}
	public String getDefault50Quantity() {
		return default50Quantity;
	}
	public void setDefault50Quantity(String default50Quantity) {
		this.default50Quantity = default50Quantity;
	}
	public String getDefault100Quantity() {
		return default100Quantity;
	}
	public void setDefault100Quantity(String default100Quantity) {
		this.default100Quantity = default100Quantity;
	}
	public String getDefault200Quantity() {
		return default200Quantity;
	}
	public void setDefault200Quantity(String default200Quantity) {
		this.default200Quantity = default200Quantity;
	}
	public String getMin() {
		return min;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public String getMax() {
		return max;
	}
	public void setMax(String max) {
		this.max = max;
	}
	public String getMultiplication() {
		return multiplication;
	}
	public void setMultiplication(String multiplication) {
		this.multiplication = multiplication;
	}
	public String getBalancetoday() {
		return balancetoday;
	}
	public void setBalancetoday(String balancetoday) {
		this.balancetoday = balancetoday;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public ArrayList<AreaCodeItem> getAreaCodeItemList() {
		return areaCodeItemList;
	}

	public void setAreaCodeItemList(ArrayList<AreaCodeItem> areaCodeItemList) {
		this.areaCodeItemList = areaCodeItemList;
	}
	
	public Boolean getHasDefault() {
		return hasDefault;
	}

	public void setHasDefault(Boolean hasDefault) {
		this.hasDefault = hasDefault;
	}
	
	public String getDefaultAmount() {
		return defaultAmount;
	}

	public void setDefaultAmount(String defaultAmount) {
		this.defaultAmount = defaultAmount;
	}
	
	public String getDefaultTelephone() {
		return defaultTelephone;
	}

	public void setDefaultTelephone(String defaultTelephone) {
		this.defaultTelephone = defaultTelephone;
	}
	
	public String getDefaultAreaCode() {
		return defaultAreaCode;
	}

	public void setDefaultAreaCode(String defaultAreaCode) {
		this.defaultAreaCode = defaultAreaCode;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public Boolean getIndIBeacon() {
		return indIBeacon;
	}

	public void setIndIBeacon(Boolean indIBeacon) {
		this.indIBeacon = indIBeacon;
	}

	public Boolean getIndLargeAmount() {
		return indLargeAmount;
	}

	public void setIndLargeAmount(Boolean indLargeAmount) {
		this.indLargeAmount = indLargeAmount;
	}
	
}
