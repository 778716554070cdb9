/*
 * Mutable bean extending TransactionSummary that carries String fields plus a collection of
 * PeriWithdrawalMovilutScreenBlock entries. Each field has only a getter and setter; fields start
 * as null and nothing is validated, converted or derived. PeriWithdrawalMovilutConfirm extends it
 * and PeriWithdrawalMovilutEnd extends that in turn, each adding fields, so an End instance also
 * carries everything declared here.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class PeriWithdrawalMovilutStart extends TransactionSummary {
    /**
     * Returns the stored string unchanged; no formatting is applied by this class.
     */
    public String getSchumYitratPeriFormatted() {
        return schumYitratPeriFormatted;
    }

    public void setSchumYitratPeriFormatted(String schumYitratPeriFormatted) {
        this.schumYitratPeriFormatted = schumYitratPeriFormatted;
    }

    private String schumYitratPeriFormatted;

    public String getTaarich8Bitzua() {
        return taarich8Bitzua;
    }

    public void setTaarich8Bitzua(String taarich8Bitzua) {
        this.taarich8Bitzua = taarich8Bitzua;
    }

    private String taarich8Bitzua;

    public String getSchumLeMeshichaPeri() {
        return schumLeMeshichaPeri;
    }

    public void setSchumLeMeshichaPeri(String schumLeMeshichaPeri) {
        this.schumLeMeshichaPeri = schumLeMeshichaPeri;
    }

    private String schumLeMeshichaPeri;

    public String getMezahePikadon() {
        return mezahePikadon;
    }

    public void setMezahePikadon(String mezahePikadon) {
        this.mezahePikadon = mezahePikadon;
    }

    private String mezahePikadon;


    public String getZmanBitzuaIskaDb2() {
        return zmanBitzuaIskaDb2;
    }

    public void setZmanBitzuaIskaDb2(String zmanBitzuaIskaDb2) {
        this.zmanBitzuaIskaDb2 = zmanBitzuaIskaDb2;
    }

    private String zmanBitzuaIskaDb2;

    /**
     * Returns the stored reference itself, so changes made to the returned collection show up in
     * this object; null if never set.
     */
    public Collection<PeriWithdrawalMovilutScreenBlock> getPeriWithdrawalScreenBlocksList() {
        return periWithdrawalScreenBlocksList;
    }

    /**
     * Stores the given reference without copying; later changes to the caller's collection are
     * visible here, and null is accepted.
     */
    public void setPeriWithdrawalScreenBlocksList(Collection<PeriWithdrawalMovilutScreenBlock> periWithdrawalScreenBlocksList) {
        this.periWithdrawalScreenBlocksList = periWithdrawalScreenBlocksList;
    }

    /**
     * Declared as Collection, so order and duplicates depend on the implementation the caller
     * passes in.
     */
    private Collection<PeriWithdrawalMovilutScreenBlock> periWithdrawalScreenBlocksList;


    public String getTaarich8Nechonout() {
        return taarich8Nechonout;
    }

    public void setTaarich8Nechonout(String taarich8Nechonout) {
        this.taarich8Nechonout = taarich8Nechonout;
    }

    private String taarich8Nechonout;

    public String getYitraAdkanit() {
        return yitraAdkanit;
    }

    public void setYitraAdkanit(String yitraAdkanit) {
        this.yitraAdkanit = yitraAdkanit;
    }

    private String yitraAdkanit;

    /**
     * Kept apart from schumYitratPeriFormatted; setting either never updates the other.
     */
    public String getSchumYitratPeri() {
        return schumYitratPeri;
    }

    public void setSchumYitratPeri(String schumYitratPeri) {
        this.schumYitratPeri = schumYitratPeri;
    }

    private String schumYitratPeri;

    /**
     * misparBank, misparSnif and misparCheshbon are filled separately with no cross-check between
     * them.
     */
    public String getMisparBank() {
        return misparBank;
    }

    public void setMisparBank(String misparBank) {
        this.misparBank = misparBank;
    }

    private String misparBank;

    public String getMisparSnif() {
        return misparSnif;
    }

    public void setMisparSnif(String misparSnif) {
        this.misparSnif = misparSnif;
    }

    private String misparSnif;

    public String getMisparCheshbon() {
        return misparCheshbon;
    }

    public void setMisparCheshbon(String misparCheshbon) {
        this.misparCheshbon = misparCheshbon;
    }

    private String misparCheshbon;

    public String getTaarich8Peraon() {
        return taarich8Peraon;
    }

    public void setTaarich8Peraon(String taarich8Peraon) {
        this.taarich8Peraon = taarich8Peraon;
    }

    private String taarich8Peraon;
}
