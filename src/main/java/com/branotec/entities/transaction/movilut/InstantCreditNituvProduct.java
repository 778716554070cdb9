/*
 * Holds thirteen String fields for one element of the product lists in InstantCreditNituv, each
 * exposed through a getter and setter with no logic between them. No constructor is declared, so
 * every field starts null. The accessors appear in a different order from the field declarations,
 * so match accessors to fields by name rather than by position.
 */
package com.branotec.entities.transaction.movilut;

public class InstantCreditNituvProduct {

    /**
     * Every field except kodSugMutzarAshrai starts with a capital letter, which is why these
     * setters assign without "this.": the lowercase parameter name differs from the field name.
     * Renaming a field to the lowercase spelling without adding "this." would turn its setter into
     * an assignment of the parameter to itself, leaving the field null with no compiler error.
     */
    private String KodMutzareiAshrai;
    private String KodMatbeaAshraiCds;
    private String ShemMatbea;
    private String SugAshraiMeuchad;
    /**
     * SchumAshraiMinimum and SchumAshraiMaximum are independent Strings, and nothing checks that
     * one is not above the other, so the class stores whatever pair it is given.
     */
    private String SchumAshraiMinimum;
    private String MetegHatzagatSchum;
    /**
     * KodMutzarAshrai and KodMutzareiAshrai are two distinct fields with separate accessors, so
     * setting one leaves the other unchanged.
     */
    private String KodMutzarAshrai;
    private String kodSugMutzarAshrai;
    private String ShemMutzar;
    private String SchumAshraiMaximum;
    private String ScmYitLeNtzlBeMzr;
    private String KodTranzaktzia;
    private String SimulMishni;

    public String getKodSugMutzarAshrai() {
        return kodSugMutzarAshrai;
    }

    public void setKodSugMutzarAshrai(String kodSugMutzarAshrai) {
        this.kodSugMutzarAshrai = kodSugMutzarAshrai;
    }

    public String getKodMutzarAshrai() {
        return KodMutzarAshrai;
    }

    public void setKodMutzarAshrai(String kodMutzarAshrai) {
        KodMutzarAshrai = kodMutzarAshrai;
    }

    public String getShemMutzar() {
        return ShemMutzar;
    }

    public void setShemMutzar(String shemMutzar) {
        ShemMutzar = shemMutzar;
    }

    public String getSugAshraiMeuchad() {
        return SugAshraiMeuchad;
    }

    public void setSugAshraiMeuchad(String sugAshraiMeuchad) {
        SugAshraiMeuchad = sugAshraiMeuchad;
    }

    public String getSimulMishni() {
        return SimulMishni;
    }

    public void setSimulMishni(String simulMishni) {
        SimulMishni = simulMishni;
    }

    public String getScmYitLeNtzlBeMzr() {
        return ScmYitLeNtzlBeMzr;
    }

    public void setScmYitLeNtzlBeMzr(String scmYitLeNtzlBeMzr) {
        ScmYitLeNtzlBeMzr = scmYitLeNtzlBeMzr;
    }

    public String getSchumAshraiMaximum() {
        return SchumAshraiMaximum;
    }

    public void setSchumAshraiMaximum(String schumAshraiMaximum) {
        SchumAshraiMaximum = schumAshraiMaximum;
    }

    public String getMetegHatzagatSchum() {
        return MetegHatzagatSchum;
    }

    public void setMetegHatzagatSchum(String metegHatzagatSchum) {
        MetegHatzagatSchum = metegHatzagatSchum;
    }

    public String getKodTranzaktzia() {
        return KodTranzaktzia;
    }

    public void setKodTranzaktzia(String kodTranzaktzia) {
        KodTranzaktzia = kodTranzaktzia;
    }

    public String getKodMatbeaAshraiCds() {
        return KodMatbeaAshraiCds;
    }

    public void setKodMatbeaAshraiCds(String kodMatbeaAshraiCds) {
        KodMatbeaAshraiCds = kodMatbeaAshraiCds;
    }

    public String getShemMatbea() {
        return ShemMatbea;
    }

    public void setShemMatbea(String shemMatbea) {
        ShemMatbea = shemMatbea;
    }

    public String getSchumAshraiMinimum() {
        return SchumAshraiMinimum;
    }

    public void setSchumAshraiMinimum(String schumAshraiMinimum) {
        SchumAshraiMinimum = schumAshraiMinimum;
    }

    public String getKodMutzareiAshrai() {
        return KodMutzareiAshrai;
    }

    public void setKodMutzareiAshrai(String kodMutzareiAshrai) {
        KodMutzareiAshrai = kodMutzareiAshrai;
    }
}
