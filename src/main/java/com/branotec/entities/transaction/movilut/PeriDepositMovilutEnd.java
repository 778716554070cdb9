/*
 * Mutable holder that adds a dateForDeposit string and replaces the inherited schumHafkada
 * accessors with a pair backed by a field of its own.
 */
package com.branotec.entities.transaction.movilut;

public class PeriDepositMovilutEnd extends PeriDepositMovilutConfirm {
    public String getDateForDeposit() {
        return dateForDeposit;
    }

    public void setDateForDeposit(String dateForDeposit) {
        this.dateForDeposit = dateForDeposit;
    }

    private String dateForDeposit;

    @Override
    public String getSchumHafkada() {
        return schumHafkada;
    }

    @Override
    public void setSchumHafkada(String schumHafkada) {
        this.schumHafkada = schumHafkada;
    }

    /**
     * Shadows any inherited field of this name; the overriding getter and setter above read and
     * write only this one.
     */
    private String schumHafkada;
}
