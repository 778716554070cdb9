/*
 * Adds seven Strings with plain accessors to com.branotec.entities.transaction.TransactionSummary.
 * It names that parent by its full path, because the short name inside this package binds to the
 * local TransactionSummary instead.
 */
package com.branotec.entities.transaction.movilut;

public class LargeWithdrawalValues extends com.branotec.entities.transaction.TransactionSummary {

    /**
     * The fields have no access modifier, so any class in this package can read or overwrite them
     * directly without going through the setters.
     */
    String birthDate;
    String dateInfoMsg;
    /**
     * defaultAmount and minAmount are Strings that the class never compares, so nothing here
     * prevents a default below the minimum.
     */
    String defaultAmount;
    String minAmount;
    String infoForClientMsg1;
    String infoForClientMsg2;
    String raiseAmountMsg;


    public LargeWithdrawalValues() {
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getInfoForClientMsg1() {
        return infoForClientMsg1;
    }

    /**
     * Both message setters take a parameter named infoForClientMsg, so the field each one writes,
     * infoForClientMsg1 or infoForClientMsg2, is the only thing that tells them apart.
     */
    public void setInfoForClientMsg1(String infoForClientMsg) {
        this.infoForClientMsg1 = infoForClientMsg;
    }

    public String getInfoForClientMsg2() {
        return infoForClientMsg2;
    }

    public void setInfoForClientMsg2(String infoForClientMsg) {
        this.infoForClientMsg2 = infoForClientMsg;
    }

    public String getRaiseAmountMsg() {
        return raiseAmountMsg;
    }

    public void setRaiseAmountMsg(String raiseAmountMsg) {
        this.raiseAmountMsg = raiseAmountMsg;
    }

    public String getDateInfoMsg() {
        return dateInfoMsg;
    }

    public void setDateInfoMsg(String dateInfoMsg) {
        this.dateInfoMsg = dateInfoMsg;
    }
}
