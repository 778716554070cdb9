/*
 * Holds one row as thirty-two string fields with a plain getter and setter for each and no other
 * logic, so every field is null until set and keeps exactly what was passed. Like Mutav, it pairs
 * values such as bank, snif, account, sum and iban with ...Color and ...TabIndex fields. Unlike
 * Mutav, it has no ...Id fields and adds iban, pratim, metegHaavara and pratimHaavaraKey. No field
 * is derived from another: formattedSum does not follow sum, and bankName does not follow bank.
 */
package com.branotec.entities.transaction.movilut;

public class MutavMikbatz {

    /**
     * Three similarly named fields sit side by side: mutavName, mutav and nameMutav. Each has its
     * own getter and setter, and none is copied into another, so setting one leaves the other two
     * as they were.
     */
    private String mutavName;
    private String bank;
    private String bankName;
    private String snif;
    private String siduri;
    private String pratim;
    private String account;
    private String sum;
    private String metegHaavara;
    private String remarks;
    private String accountColor;
    private String sumColor;
    private String bankColor;
    private String shemMutavColor;
    private String snifColor;
    private String ibanColor;
    private String msgColor;
    private String index;
    private String mutav;
    /**
     * iban is stored beside bank, snif and account with no check that they agree, and one may be
     * filled while the others stay null.
     */
    private String iban;
    /**
     * bagelIndex, index and the ...TabIndex fields are separate strings, none computed from
     * another, and as text "10" sorts before "9".
     */
    private String bagelIndex;
    private String sumTabIndex;
    private String snifTabIndex;
    private String ibanTabIndex;
    private String accountTabIndex;
    /**
     * mutavTabIndex and nameMutavTabIndex are two separate fields, and setting one leaves the
     * other unchanged.
     */
    private String mutavTabIndex;
    private String bankTabIndex;
    private String nameMutav;
    /**
     * setSum does not update this field, so after changing sum a caller must also set formattedSum
     * to keep the two consistent.
     */
    private String formattedSum;
    private String nameMutavTabIndex;
    /**
     * pratimHaavaraKey and pratimHaavaraOptionTabIndex are kept apart from pratim, and storing a
     * key does not change pratim, nor the reverse.
     */
    private String pratimHaavaraKey;
    private String pratimHaavaraOptionTabIndex;

    public String getBagelIndex() {
        return bagelIndex;
    }

    public void setBagelIndex(String bagelIndex) {
        this.bagelIndex = bagelIndex;
    }

    public String getFormattedSum() {
        return formattedSum;
    }

    public void setFormattedSum(String formattedSum) {
        this.formattedSum = formattedSum;
    }

    public String getPratimHaavaraKey() {
        return pratimHaavaraKey;
    }

    public void setPratimHaavaraKey(String pratimHaavaraKey) {
        this.pratimHaavaraKey = pratimHaavaraKey;
    }

    public String getBankColor() {
        return bankColor;
    }

    public void setBankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMutav() {
        return mutav;
    }

    public void setMutav(String mutav) {
        this.mutav = mutav;
    }

    public String getSnifColor() {
        return snifColor;
    }

    public void setSnifColor(String snifColor) {
        this.snifColor = snifColor;
    }

    public String getIbanColor() {
        return ibanColor;
    }

    public void setIbanColor(String ibanColor) {
        this.ibanColor = ibanColor;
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

    public String getShemMutavColor() {
        return shemMutavColor;
    }

    public void setShemMutavColor(String shemMutavColor) {
        this.shemMutavColor = shemMutavColor;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getNameMutav() {
        return nameMutav;
    }

    public void setNameMutav(String nameMutav) {
        this.nameMutav = nameMutav;
    }

    public String getPratim() {
        return pratim;
    }

    public void setPratim(String pratim) {
        this.pratim = pratim;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSumTabIndex() {
        return sumTabIndex;
    }

    public void setSumTabIndex(String sumTabIndex) {
        this.sumTabIndex = sumTabIndex;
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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getMutavName() {
        return mutavName;
    }

    public void setMutavName(String mutavName) {
        this.mutavName = mutavName;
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

    public String getMetegHaavara() {
        return metegHaavara;
    }

    public void setMetegHaavara(String metegHaavara) {
        this.metegHaavara = metegHaavara;
    }

    public String getNameMutavTabIndex() {
        return nameMutavTabIndex;
    }

    public void setNameMutavTabIndex(String nameMutavTabIndex) {
        this.nameMutavTabIndex = nameMutavTabIndex;
    }

    public String getIbanTabIndex() {
        return ibanTabIndex;
    }

    public void setIbanTabIndex(String ibanTabIndex) {
        this.ibanTabIndex = ibanTabIndex;
    }

    public String getPratimHaavaraOptionTabIndex() {
        return pratimHaavaraOptionTabIndex;
    }

    public void setPratimHaavaraOptionTabIndex(String pratimHaavaraOptionTabIndex) {
        this.pratimHaavaraOptionTabIndex = pratimHaavaraOptionTabIndex;
    }

    public String getAccountTabIndex() {
        return accountTabIndex;
    }

    public void setAccountTabIndex(String accountTabIndex) {
        this.accountTabIndex = accountTabIndex;
    }
}
