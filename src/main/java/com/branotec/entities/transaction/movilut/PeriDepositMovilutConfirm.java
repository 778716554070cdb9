/*
 * Extends PeriDepositMovilutStart with eight string fields and plain accessors.
 */
package com.branotec.entities.transaction.movilut;

public class PeriDepositMovilutConfirm extends PeriDepositMovilutStart {

    /**
     * These fields are strings kept exactly as set, so "3.50" and "3.5" are unequal as text. Any
     * arithmetic needs parsing first, and parsing an empty string throws NumberFormatException.
     */
    private String shiurHatavaBeRibit;
    private String shiurRibitKavua;
    private String shiurRibitMetuemet;
    /**
     * The four shiur fields are independent, and none is computed from the others.
     */
    private String shiurRibitNuminalit;
    private String achuzMirvach;
    private String achuzBasisRibit;
    /**
     * melelKodBasisRibit and achuzBasisRibit are separate fields, and setting one does not change
     * the other.
     */
    private String melelKodBasisRibit;
    /**
     * mezahePikadon is set independently of the inherited fields, and nothing here ties it to
     * them.
     */
    private String mezahePikadon;

    public String getShiurHatavaBeRibit() {
        return shiurHatavaBeRibit;
    }

    public void setShiurHatavaBeRibit(String shiurHatavaBeRibit) {
        this.shiurHatavaBeRibit = shiurHatavaBeRibit;
    }

    public String getShiurRibitKavua() {
        return shiurRibitKavua;
    }

    public void setShiurRibitKavua(String shiurRibitKavua) {
        this.shiurRibitKavua = shiurRibitKavua;
    }

    public String getShiurRibitMetuemet() {
        return shiurRibitMetuemet;
    }

    public void setShiurRibitMetuemet(String shiurRibitMetuemet) {
        this.shiurRibitMetuemet = shiurRibitMetuemet;
    }

    public String getAchuzBasisRibit() {
        return achuzBasisRibit;
    }

    public void setAchuzBasisRibit(String achuzBasisRibit) {
        this.achuzBasisRibit = achuzBasisRibit;
    }

    public String getAchuzMirvach() {
        return achuzMirvach;
    }

    public void setAchuzMirvach(String achuzMirvach) {
        this.achuzMirvach = achuzMirvach;
    }

    public String getMelelKodBasisRibit() {
        return melelKodBasisRibit;
    }

    public void setMelelKodBasisRibit(String melelKodBasisRibit) {
        this.melelKodBasisRibit = melelKodBasisRibit;
    }

    public String getShiurRibitNuminalit() {
        return shiurRibitNuminalit;
    }

    public void setShiurRibitNuminalit(String shiurRibitNuminalit) {
        this.shiurRibitNuminalit = shiurRibitNuminalit;
    }

    public String getMezahePikadon() {
        return mezahePikadon;
    }

    public void setMezahePikadon(String mezahePikadon) {
        this.mezahePikadon = mezahePikadon;
    }
}
