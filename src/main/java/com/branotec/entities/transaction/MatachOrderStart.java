/*
 * Holds six Collection fields and a group of String fields, several named ...Selected, on top of
 * TransactionSummary, with one getter and setter per field. No code here ties a selected value to
 * its collection, so nothing checks that coinSelected names an entry of coins or that
 * accountTypeSelected appears in accountTypes. Collections are stored and returned by reference,
 * so the caller's collection and this bean share one object. All fields read null until set.
 */
package com.branotec.entities.transaction;

import java.util.Collection;

public class MatachOrderStart extends TransactionSummary {

    private String tran;
    private String accountTypeDescription;
    private String selected;
    private String coinSelected;
    private String accountTypeSelected;
    /**
     * Every Collection field starts as null, so iterating over a getter's result before the
     * matching setter has been called throws NullPointerException.
     */
    private Collection<MatachAmalaType> amalaTypes;
    private Collection<ShaarType> shaarTypes;
    private Collection<Coin> coins;
    private Collection<AccountType> accountTypes;
    /**
     * Selections are kept as plain Strings, and no lookup into amalaTypes or the other collections
     * takes place here.
     */
    private String amalaTypeSelected;
    private String yitraLeMeshicha;
    private String coinDisplayName;
    private Collection<MatachOrderAccount> matachOrderAccounts;
    /**
     * The amount is kept as text and is never parsed here, so its format is whatever the caller
     * supplied.
     */
    private String amountToOrder;
    private Collection<NoteValue> notesValues;
    private String matachSugCheshbon;
    private String kodShaarType;
    /**
     * Display form of yitraLeMeshicha. The two fields are set independently, and nothing here
     * keeps them consistent.
     */
    private String yitraLeMeshichaFormatted;
    
    public String getYitraLeMeshichaFormatted() {
		return yitraLeMeshichaFormatted;
	}

	public void setYitraLeMeshichaFormatted(String yitraLeMeshichaFormatted) {
		this.yitraLeMeshichaFormatted = yitraLeMeshichaFormatted;
	}

	public String getKodShaarType() {
		return kodShaarType;
	}

	public void setKodShaarType(String kodShaarType) {
		this.kodShaarType = kodShaarType;
	}

	public String getMatachSugCheshbon() {
		return matachSugCheshbon;
	}

	public void setMatachSugCheshbon(String matachSugCheshbon) {
		this.matachSugCheshbon = matachSugCheshbon;
	}

	public Collection<NoteValue> getNotesValues() {
		return notesValues;
	}

	/**
	 * Stores the given collection itself, so later additions or removals on the caller's side show
	 * through getNotesValues.
	 */
	public void setNotesValues(Collection<NoteValue> notesValues) {
		this.notesValues = notesValues;
	}

	public String getAmountToOrder() {
		return amountToOrder;
	}

	public void setAmountToOrder(String amountToOrder) {
		this.amountToOrder = amountToOrder;
	}

	public Collection<ShaarType> getShaarTypes() {
		return shaarTypes;
	}

	public void setShaarTypes(Collection<ShaarType> shaarTypes) {
		this.shaarTypes = shaarTypes;
	}

	public String getCoinDisplayName() {
        return coinDisplayName;
    }

    public void setCoinDisplayName(String coinDisplayName) {
        this.coinDisplayName = coinDisplayName;
    }

    /**
     * Returns the live collection, so changing it changes this bean's state as well.
     */
    public Collection<MatachAmalaType> getAmalaTypes() {
        return amalaTypes;
    }

    public void setAmalaTypes(Collection<MatachAmalaType> amalaTypes) {
        this.amalaTypes = amalaTypes;
    }

    public Collection<MatachOrderAccount> getMatachOrderAccounts() {
        return matachOrderAccounts;
    }

    public void setMatachOrderAccounts(Collection<MatachOrderAccount> matachOrderAccounts) {
        this.matachOrderAccounts = matachOrderAccounts;
    }

    public String getYitraLeMeshicha() {
        return yitraLeMeshicha;
    }

    public void setYitraLeMeshicha(String yitraLeMeshicha) {
        this.yitraLeMeshicha = yitraLeMeshicha;
    }

    public String getAmalaTypeSelected() {
        return amalaTypeSelected;
    }

    public void setAmalaTypeSelected(String amalaTypeSelected) {
        this.amalaTypeSelected = amalaTypeSelected;
    }

    public Collection<Coin> getCoins() {
        return coins;
    }

    public void setCoins(Collection<Coin> coins) {
        this.coins = coins;
    }

    public Collection<AccountType> getAccountTypes() {
        return accountTypes;
    }

    public void setAccountTypes(Collection<AccountType> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public String getAccountTypeSelected() {
        return accountTypeSelected;
    }

    public void setAccountTypeSelected(String accountTypeSelected) {
        this.accountTypeSelected = accountTypeSelected;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getCoinSelected() {
        return coinSelected;
    }

    public void setCoinSelected(String coinSelected) {
        this.coinSelected = coinSelected;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * tran here and tran in MatachOrderEnd are separate fields on separate objects.
     */
    public String getTran (){
        return tran;
    }

    public void setTran(String tran){
        this.tran = tran;
    }
}
