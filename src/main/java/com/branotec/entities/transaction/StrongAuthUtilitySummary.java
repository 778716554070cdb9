/*
 * TransactionSummary subtype that carries one string, misparTelephoneVeEzorLeChizuk, and one boxed
 * Boolean, isIsraeliNumber, each with plain accessors.
 */
package com.branotec.entities.transaction;

public class StrongAuthUtilitySummary extends TransactionSummary {

    private String misparTelephoneVeEzorLeChizuk;
    /**
     * Boxed, so it is null until set; unboxing a null into a boolean throws NullPointerException.
     */
    private Boolean isIsraeliNumber;

    public String getMisparTelephoneVeEzorLeChizuk() {
        return misparTelephoneVeEzorLeChizuk;
    }

    public void setMisparTelephoneVeEzorLeChizuk(String misparTelephoneVeEzorLeChizuk) {
        this.misparTelephoneVeEzorLeChizuk = misparTelephoneVeEzorLeChizuk;
    }

    public Boolean getIsIsraeliNumber() {
        return isIsraeliNumber;
    }

    public void setIsIsraeliNumber(Boolean isIsraeliNumber) {
        this.isIsraeliNumber = isIsraeliNumber;
    }
}
