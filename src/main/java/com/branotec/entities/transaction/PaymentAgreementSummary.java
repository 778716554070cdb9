/*
 * Holds agreement text, a signed value, a transaction id and an update value as strings behind
 * plain accessors, and implements ConnectorDataType. Its mPlaceHolder field is reachable only
 * through getmPlaceHolder and setmPlaceHolder. The interface methods getPlaceHolder and
 * setPlaceHolder below never touch that field, so a key stored through one route cannot be seen
 * through the other.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class PaymentAgreementSummary implements ConnectorDataType {

    private static final long serialVersionUID = -2161516842132823316L;
    private String agreementText;
    /**
     * Starts as null and is changed only by setmPlaceHolder.
     */
    private String mPlaceHolder;
    private String signed;
    private String transactionId;
    private String update;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getAgreementText() {
        return agreementText;
    }

    public void setAgreementText(String agreementText) {
        this.agreementText = agreementText;
    }

    public String getmPlaceHolder() {
        return mPlaceHolder;
    }

    public void setmPlaceHolder(String mPlaceHolder) {
        this.mPlaceHolder = mPlaceHolder;
    }

    public String getSigned() {
        return signed;
    }

    public void setSigned(String signed) {
        this.signed = signed;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns the static serialization constant and reads no instance state, so it works without
     * an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * This entity does not provide a placeholder key; always returns null.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    /**
     * Ignored; this entity does not keep a placeholder key through this method.
     */
    @Override
    public void setPlaceHolder(String aPlaceHolder) {

    }
}
