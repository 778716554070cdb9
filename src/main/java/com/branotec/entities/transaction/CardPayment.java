/*
 * Holds the text fields of one card payment entry for the ConnectorDataType contract. Amounts
 * appear both bare and with currency in separate fields, and nothing here derives one from the
 * other or parses them. Each value is returned exactly as set, and null until then. The
 * placeholder accessors the interface requires store nothing.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/**
 * Card payment details entity
 *
 */
public class CardPayment implements ConnectorDataType {
    /**
     * Fixed serialization version identifier; changing it makes previously serialized instances
     * fail to load.
     */
    private static final long serialVersionUID = -2161516842132823316L;
    private String date;
    private String regularPurchaseAmount;
    private String description;
    private String reference;
    private String regularPurchaseAmountWithCurrency;
    private String sugMeida;
    private String pirteyCashback;
    /**
     * Stored and returned as given; like the other fields it is independent of the amount fields.
     */
    private String additionalDetails;

    public String getPirteyCashback() {
        return pirteyCashback;
    }

    public void setPirteyCashback(String pirteyCashback) {
        this.pirteyCashback = pirteyCashback;
    }

    public String getSugMeida() {
        return sugMeida;
    }

    public void setSugMeida(String sugMeida) {
        this.sugMeida = sugMeida;
    }

    public String getRegularPurchaseAmountWithCurrency() {
        return regularPurchaseAmountWithCurrency;
    }

    /**
     * Set separately from regularPurchaseAmount; a caller that updates one must update the other
     * to keep them in step.
     */
    public void setRegularPurchaseAmountWithCurrency(String regularPurchaseAmountWithCurrency) {
        this.regularPurchaseAmountWithCurrency = regularPurchaseAmountWithCurrency;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRegularPurchaseAmount() {
        return regularPurchaseAmount;
    }

    public void setRegularPurchaseAmount(String regularPurchaseAmount) {
        this.regularPurchaseAmount = regularPurchaseAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Static, so it is called on the class; it returns the fixed serialization constant above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns null, and setPlaceHolder keeps nothing, so no placeholder value round-trips through
     * this class.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    @Override
    public void setPlaceHolder(String placeHolder) {

    }

	public String getAdditionalDetails() {
		return additionalDetails;
	}

	public void setAdditionalDetails(String additionalDetails) {
		this.additionalDetails = additionalDetails;
	}
}
