/*
 * Holds one row as thirty string fields with a getter and setter for each and no other logic. The
 * fields fall into groups: values such as bank, snif, account, id and sum; matching ...Id,
 * ...Color and ...TabIndex fields for several of those values; and further text such as
 * sumFormatted, bankName, title and statusError. No field is derived from another here:
 * sumFormatted is not computed from sum, nor bankName from bank. A caller that changes one of
 * these must set its partner as well.
 */
package com.branotec.entities.transaction.movilut;

public class Mutav {
    private String bankName;
    private String remarks;
    private String siduri;
    private String bank;
    private String id;
    private String account;
    private String mutavName;
    private String sum;
    private String snif;
    private String statusError;
    private String idId;
    /**
     * The five ...Id fields pair with bank, snif, account, id and sum, and idId follows the same
     * pattern for the field named id.
     */
    private String sumId;
    private String accountId;
    private String snifId;
    private String bankId;
    /**
     * Color fields are free text; nothing here limits them to a set of values or links them to
     * statusError, so each one must be set on its own.
     */
    private String bankColor;
    private String sumColor;
    private String snifColor;
    private String idColor;
    private String accountColor;
    private String msgColor;
    /**
     * Tab index values are strings, so "10" and "9" compare lexically unless parsed; nothing here
     * keeps them unique or in sequence across rows.
     */
    private String bankTabIndex;
    private String sumTabIndex;
    private String snifTabIndex;
    private String idTabIndex;
    private String accountTabIndex;
    /**
     * index is independent of siduri and of the ...TabIndex fields, and setting one does not
     * update the others.
     */
    private String index;
    private String mutavTabIndex;
    /**
     * setSum leaves this field unchanged, so after a new sum both setters are needed to keep the
     * two in step.
     */
    private String sumFormatted;
    private String title;

    public String getSumFormatted() {
        return sumFormatted;
    }

    public void setSumFormatted(String sumFormatted) {
        this.sumFormatted = sumFormatted;
    }

    public String getStatusError() {
        return statusError;
    }

    public void setStatusError(String statusError) {
        this.statusError = statusError;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    public String getSumTabIndex() {
        return sumTabIndex;
    }

    public void setSumTabIndex(String sumTabIndex) {
        this.sumTabIndex = sumTabIndex;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getSiduri() {
        return siduri;
    }

    public void setSiduri(String siduri) {
        this.siduri = siduri;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMutavTabIndex() {
        return mutavTabIndex;
    }

    public void setMutavTabIndex(String mutavTabIndex) {
        this.mutavTabIndex = mutavTabIndex;
    }

    public String getBankTabIndex() {
        return bankTabIndex;
    }

    public void setBankTabIndex(String bankTabIndex) {
        this.bankTabIndex = bankTabIndex;
    }

    public String getIdTabIndex() {
        return idTabIndex;
    }

    public void setIdTabIndex(String idTabIndex) {
        this.idTabIndex = idTabIndex;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getMutavName() {
        return mutavName;
    }

    /**
     * The parameter is named mutav, but the value goes into mutavName; this class has no separate
     * mutav field.
     */
    public void setMutavName(String mutav) {
        this.mutavName = mutav;
    }

    public String getSumId() {
        return sumId;
    }

    public void setSumId(String sumId) {
        this.sumId = sumId;
    }

    public String getSnifColor() {
        return snifColor;
    }

    public void setSnifColor(String snifColor) {
        this.snifColor = snifColor;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSnifTabIndex() {
        return snifTabIndex;
    }

    public void setSnifTabIndex(String snifTabIndex) {
        this.snifTabIndex = snifTabIndex;
    }

    public String getSnif() {
        return snif;
    }

    public void setSnif(String snif) {
        this.snif = snif;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdId() {
        return idId;
    }

    public void setIdId(String idId) {
        this.idId = idId;
    }

    public String getSumColor() {
        return sumColor;
    }

    public void setSumColor(String sumColor) {
        this.sumColor = sumColor;
    }

    public String getAccountColor() {
        return accountColor;
    }

    public void setAccountColor(String accountColor) {
        this.accountColor = accountColor;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSnifId() {
        return snifId;
    }

    public void setSnifId(String snifId) {
        this.snifId = snifId;
    }

    public String getAccountTabIndex() {
        return accountTabIndex;
    }

    public void setAccountTabIndex(String accountTabIndex) {
        this.accountTabIndex = accountTabIndex;
    }

    public String getIdColor() {
        return idColor;
    }

    public void setIdColor(String idColor) {
        this.idColor = idColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
