/*
 * Holds a flat record of String fields on top of TransactionSummary, each private and reached
 * through exactly one getter and setter pair that store and return the value unchanged. As in
 * PikadonDepositMovilutMutzar, many fields have a Tc companion with the same stem, and the class
 * never updates the two together. No method parses the achuz or shiur values, so they stay text
 * until a caller converts them, and every field is null until its setter runs.
 */
package com.branotec.entities.transaction.movilut;

public class PikadonDepositMovilutRibit extends TransactionSummary {
    /**
     * kodSugRibit has no Tc companion, while teurSugRibit pairs with teurSugRibitTc, which is
     * declared last.
     */
    private String kodSugRibit;
    private String teurSugRibit;
    /**
     * Rates are stored as text, so two equal numbers written differently stay different: "0.5" and
     * "0.50" are not equal as Strings.
     */
    private String shiurRibitMetuemet;
    private String shiurRibitMetuemetTc;
    private String shiurRibitNominalit;
    private String shiurRibitNominalitTc;
    private String achuzMirvach;
    private String achuzMirvachTc;
    private String achuzHatzmada;
    private String achuzHatzmadaTc;
    /**
     * kodBasisRibit, achuzBasisRibit and melelKodBasisRibit each have a Tc companion, and none of
     * the six slots is set from another.
     */
    private String kodBasisRibit;
    private String kodBasisRibitTc;
    private String achuzBasisRibit;
    private String achuzBasisRibitTc;
    private String teurRibitMishtana;
    private String teurRibitMishtanaTc;
    private String melelKodBasisRibit;
    private String melelKodBasisRibitTc;
    /**
     * kodBasisHatzmada and teurPrtBasisHatzmada have no Tc companion and are not tied to
     * achuzHatzmada.
     */
    private String kodBasisHatzmada;
    private String teurPrtBasisHatzmada;
    private String achuzShaarMekadem;
    private String achuzShaarMekademTc;
    /**
     * misparMaslul and misparShura look numeric but are Strings, so sorting them as text puts "10"
     * before "9".
     */
    private String misparMaslul;
    private String misparShura;
    private String teurSugRibitTc;

    /**
     * Getters return the stored reference, or null if the setter was never called.
     */
    public String getMisparShura() {
        return misparShura;
    }
    public void setMisparShura(String misparShura) {
        this.misparShura = misparShura;
    }
    public String getMisparMaslul() {
        return misparMaslul;
    }
    public void setMisparMaslul(String misparMaslul) {
        this.misparMaslul = misparMaslul;
    }
    public String getShiurRibitMetuemet() {
        return shiurRibitMetuemet;
    }
    public void setShiurRibitMetuemet(String shiurRibitMetuemet) {
        this.shiurRibitMetuemet = shiurRibitMetuemet;
    }
    public String getShiurRibitNominalit() {
        return shiurRibitNominalit;
    }
    public void setShiurRibitNominalit(String shiurRibitNominalit) {
        this.shiurRibitNominalit = shiurRibitNominalit;
    }
    public String getTeurSugRibit() {
        return teurSugRibit;
    }
    public void setTeurSugRibit(String teurSugRibit) {
        this.teurSugRibit = teurSugRibit;
    }
    public String getAchuzMirvach() {
        return achuzMirvach;
    }
    public void setAchuzMirvach(String achuzMirvach) {
        this.achuzMirvach = achuzMirvach;
    }
    public String getAchuzHatzmada() {
        return achuzHatzmada;
    }
    public void setAchuzHatzmada(String achuzHatzmada) {
        this.achuzHatzmada = achuzHatzmada;
    }
    public String getAchuzBasisRibit() {
        return achuzBasisRibit;
    }
    public void setAchuzBasisRibit(String achuzBasisRibit) {
        this.achuzBasisRibit = achuzBasisRibit;
    }
    public String getKodBasisRibit() {
        return kodBasisRibit;
    }
    /**
     * Overwrites kodBasisRibit only; kodBasisRibitTc and melelKodBasisRibit keep their previous
     * values.
     */
    public void setKodBasisRibit(String kodBasisRibit) {
        this.kodBasisRibit = kodBasisRibit;
    }
    public String getMelelKodBasisRibit() {
        return melelKodBasisRibit;
    }
    public void setMelelKodBasisRibit(String melelKodBasisRibit) {
        this.melelKodBasisRibit = melelKodBasisRibit;
    }
    public String getKodBasisHatzmada() {
        return kodBasisHatzmada;
    }
    public void setKodBasisHatzmada(String kodBasisHatzmada) {
        this.kodBasisHatzmada = kodBasisHatzmada;
    }
    public String getTeurPrtBasisHatzmada() {
        return teurPrtBasisHatzmada;
    }
    public void setTeurPrtBasisHatzmada(String teurPrtBasisHatzmada) {
        this.teurPrtBasisHatzmada = teurPrtBasisHatzmada;
    }
    public String getTeurRibitMishtana() {
        return teurRibitMishtana;
    }
    public void setTeurRibitMishtana(String teurRibitMishtana) {
        this.teurRibitMishtana = teurRibitMishtana;
    }
    public String getAchuzShaarMekadem() {
        return achuzShaarMekadem;
    }
    public void setAchuzShaarMekadem(String achuzShaarMekadem) {
        this.achuzShaarMekadem = achuzShaarMekadem;
    }
    public String getKodSugRibit() {
        return kodSugRibit;
    }
    public void setKodSugRibit(String kodSugRibit) {
        this.kodSugRibit = kodSugRibit;
    }
    public String getShiurRibitMetuemetTc() {
        return shiurRibitMetuemetTc;
    }
    public void setShiurRibitMetuemetTc(String shiurRibitMetuemetTc) {
        this.shiurRibitMetuemetTc = shiurRibitMetuemetTc;
    }
    public String getShiurRibitNominalitTc() {
        return shiurRibitNominalitTc;
    }
    public void setShiurRibitNominalitTc(String shiurRibitNominalitTc) {
        this.shiurRibitNominalitTc = shiurRibitNominalitTc;
    }
    public String getTeurSugRibitTc() {
        return teurSugRibitTc;
    }
    public void setTeurSugRibitTc(String teurSugRibitTc) {
        this.teurSugRibitTc = teurSugRibitTc;
    }
    public String getAchuzMirvachTc() {
        return achuzMirvachTc;
    }
    public void setAchuzMirvachTc(String achuzMirvachTc) {
        this.achuzMirvachTc = achuzMirvachTc;
    }
    public String getAchuzHatzmadaTc() {
        return achuzHatzmadaTc;
    }
    public void setAchuzHatzmadaTc(String achuzHatzmadaTc) {
        this.achuzHatzmadaTc = achuzHatzmadaTc;
    }
    public String getAchuzBasisRibitTc() {
        return achuzBasisRibitTc;
    }
    public void setAchuzBasisRibitTc(String achuzBasisRibitTc) {
        this.achuzBasisRibitTc = achuzBasisRibitTc;
    }
    /**
     * Reads kodBasisRibitTc on its own; it is never filled from kodBasisRibit.
     */
    public String getKodBasisRibitTc() {
        return kodBasisRibitTc;
    }
    public void setKodBasisRibitTc(String kodBasisRibitTc) {
        this.kodBasisRibitTc = kodBasisRibitTc;
    }
    public String getMelelKodBasisRibitTc() {
        return melelKodBasisRibitTc;
    }
    public void setMelelKodBasisRibitTc(String melelKodBasisRibitTc) {
        this.melelKodBasisRibitTc = melelKodBasisRibitTc;
    }
    public String getTeurRibitMishtanaTc() {
        return teurRibitMishtanaTc;
    }
    public void setTeurRibitMishtanaTc(String teurRibitMishtanaTc) {
        this.teurRibitMishtanaTc = teurRibitMishtanaTc;
    }
    /**
     * Like every accessor here, it returns the one field and does nothing else.
     */
    public String getAchuzShaarMekademTc() {
        return achuzShaarMekademTc;
    }
    public void setAchuzShaarMekademTc(String achuzShaarMekademTc) {
        this.achuzShaarMekademTc = achuzShaarMekademTc;
    }
}
