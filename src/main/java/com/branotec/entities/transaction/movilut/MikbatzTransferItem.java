/*
 * Holds one record as twelve string fields, each with a plain getter and setter and no other
 * logic. Every field starts as null and keeps exactly the string passed in. Dates, hours, amounts
 * and codes are never parsed, checked or formatted here, so a caller that needs a number or a date
 * must convert the text itself.
 */
package com.branotec.entities.transaction.movilut;

public class MikbatzTransferItem {
    /**
     * Index is kept as a string, so ordering by it is lexical: "10" sorts before "9" unless the
     * caller parses it first.
     */
    private String index;
    private String asmachta;
    private String shaatBitzuaPeula;
    /**
     * Date and hour are separate fields that nothing here combines or compares, so each must be
     * set on its own.
     */
    private String date;
    private String misparTeudatZehut;
    private String hour;
    private String misparShura;
    /**
     * The amount is text, so "100.50" and "100.5" are different values to equals; compare only
     * after parsing both.
     */
    private String schumIska;
    private String kodStatusIska;
    private String misparTavla;
    private String teurStatusHaavara;
    private String taarich8Bitzua;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAsmachta() {
        return asmachta;
    }

    public void setAsmachta(String asmachta) {
        this.asmachta = asmachta;
    }

    public String getShaatBitzuaPeula() {
        return shaatBitzuaPeula;
    }

    public void setShaatBitzuaPeula(String shaatBitzuaPeula) {
        this.shaatBitzuaPeula = shaatBitzuaPeula;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMisparTeudatZehut() {
        return misparTeudatZehut;
    }

    public void setMisparTeudatZehut(String misparTeudatZehut) {
        this.misparTeudatZehut = misparTeudatZehut;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMisparShura() {
        return misparShura;
    }

    public void setMisparShura(String misparShura) {
        this.misparShura = misparShura;
    }

    public String getSchumIska() {
        return schumIska;
    }

    public void setSchumIska(String schumIska) {
        this.schumIska = schumIska;
    }

    public String getKodStatusIska() {
        return kodStatusIska;
    }

    public void setKodStatusIska(String kodStatusIska) {
        this.kodStatusIska = kodStatusIska;
    }

    public String getMisparTavla() {
        return misparTavla;
    }

    public void setMisparTavla(String misparTavla) {
        this.misparTavla = misparTavla;
    }

    public String getTeurStatusHaavara() {
        return teurStatusHaavara;
    }

    public void setTeurStatusHaavara(String teurStatusHaavara) {
        this.teurStatusHaavara = teurStatusHaavara;
    }

    public String getTaarich8Bitzua() {
        return taarich8Bitzua;
    }

    public void setTaarich8Bitzua(String taarich8Bitzua) {
        this.taarich8Bitzua = taarich8Bitzua;
    }
}
