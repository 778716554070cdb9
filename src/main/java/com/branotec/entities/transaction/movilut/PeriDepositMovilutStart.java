/*
 * Mutable bean extending TransactionSummary with a flat set of String fields, each reached only
 * through its own getter and setter pair. Nothing is parsed, validated or derived here: every
 * field starts as null and holds whatever string was last set. The formatted and unformatted
 * variants of a value are kept in step only by whatever code fills them. No method calls another
 * or depends on call order.
 */
package com.branotec.entities.transaction.movilut;

public class PeriDepositMovilutStart extends TransactionSummary {
    /**
     * Returns the stored string unchanged; this class performs no formatting of it.
     */
    public String getSchumYitratPeriFormatted() {
        return schumYitratPeriFormatted;
    }

    public void setSchumYitratPeriFormatted(String schumYitratPeriFormatted) {
        this.schumYitratPeriFormatted = schumYitratPeriFormatted;
    }

    /**
     * Stored independently of schumYitratPeri, so setting one never updates the other.
     */
    private String schumYitratPeriFormatted;

    public String getTkufatPikadon() {
        return tkufatPikadon;
    }

    public void setTkufatPikadon(String tkufatPikadon) {
        this.tkufatPikadon = tkufatPikadon;
    }

    private String tkufatPikadon;

    public String getTaarich8Bitzua() {
        return taarich8Bitzua;
    }

    public void setTaarich8Bitzua(String taarich8Bitzua) {
        this.taarich8Bitzua = taarich8Bitzua;
    }

    private String taarich8Bitzua;

    public String getZmanBitzuaIskaDb2() {
        return zmanBitzuaIskaDb2;
    }

    public void setZmanBitzuaIskaDb2(String zmanBitzuaIskaDb2) {
        this.zmanBitzuaIskaDb2 = zmanBitzuaIskaDb2;
    }

    private String zmanBitzuaIskaDb2;

    public String getSchumHafkada() {
        return schumHafkada;
    }

    public void setSchumHafkada(String schumHafkada) {
        this.schumHafkada = schumHafkada;
    }

    private String schumHafkada;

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

    public String getSchumYitratPeri() {
        return schumYitratPeri;
    }

    public void setSchumYitratPeri(String schumYitratPeri) {
        this.schumYitratPeri = schumYitratPeri;
    }

    /**
     * Raw counterpart of schumYitratPeriFormatted; nothing here derives one from the other.
     */
    private String schumYitratPeri;

    /**
     * misparBank, misparSnif and misparCheshbon are set separately with no cross-check, so a
     * partly filled instance is possible.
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

    /**
     * Held as an opaque string; no date parsing or range check happens in this class.
     */
    private String taarich8Peraon;
}
