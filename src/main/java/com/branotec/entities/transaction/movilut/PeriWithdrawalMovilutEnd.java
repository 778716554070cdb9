/*
 * Adds dateForDeposit and schumHafkada as String fields and overrides the inherited
 * shiurRibitKavua and shiurRibitMetuemet accessors. Those accessors now read and write fields
 * declared here instead of the private ones in PeriWithdrawalMovilutConfirm.
 */
package com.branotec.entities.transaction.movilut;

public class PeriWithdrawalMovilutEnd extends PeriWithdrawalMovilutConfirm {
    private String dateForDeposit;

    public String getDateForDeposit() {
        return dateForDeposit;
    }

    public void setDateForDeposit(String dateForDeposit) {
        this.dateForDeposit = dateForDeposit;
    }

    public String getSchumHafkada() {
        return schumHafkada;
    }

    public void setSchumHafkada(String schumHafkada) {
        this.schumHafkada = schumHafkada;
    }

    private String schumHafkada;

    @Override
    public String getShiurRibitKavua() {
        return shiurRibitKavua;
    }

    @Override
    public void setShiurRibitKavua(String shiurRibitKavua) {
        this.shiurRibitKavua = shiurRibitKavua;
    }

    /**
     * Shadows the parent's private field; since the parent's accessors are overridden, this is the
     * only field written by setShiurRibitKavua on an instance of this class.
     */
    private String shiurRibitKavua;

    @Override
    public String getShiurRibitMetuemet() {
        return shiurRibitMetuemet;
    }

    @Override
    public void setShiurRibitMetuemet(String shiurRibitMetuemet) {
        this.shiurRibitMetuemet = shiurRibitMetuemet;
    }

    /**
     * Shadows the parent's field in the same way as shiurRibitKavua above.
     */
    private String shiurRibitMetuemet;
}
