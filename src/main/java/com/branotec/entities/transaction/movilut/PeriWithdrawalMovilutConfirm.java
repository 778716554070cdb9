/*
 * Extends PeriWithdrawalMovilutStart with three more String fields, each behind a plain getter and
 * setter and null until set.
 */
package com.branotec.entities.transaction.movilut;

public class PeriWithdrawalMovilutConfirm extends PeriWithdrawalMovilutStart {

    public String getShiurHatavaBeRibit() {
        return shiurHatavaBeRibit;
    }

    public void setShiurHatavaBeRibit(String shiurHatavaBeRibit) {
        this.shiurHatavaBeRibit = shiurHatavaBeRibit;
    }

    private String shiurHatavaBeRibit;

    public String getShiurRibitKavua() {
        return shiurRibitKavua;
    }

    public void setShiurRibitKavua(String shiurRibitKavua) {
        this.shiurRibitKavua = shiurRibitKavua;
    }

    /**
     * PeriWithdrawalMovilutEnd overrides this field's getter and setter, so on an End instance
     * values set through them never land here.
     */
    private String shiurRibitKavua;

    public String getShiurRibitMetuemet() {
        return shiurRibitMetuemet;
    }

    public void setShiurRibitMetuemet(String shiurRibitMetuemet) {
        this.shiurRibitMetuemet = shiurRibitMetuemet;
    }

    private String shiurRibitMetuemet;
}
