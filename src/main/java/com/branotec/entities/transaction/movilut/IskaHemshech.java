/*
 * Extends ServiceResponse with five initialised Strings, a Boolean flag and one more String, all
 * read and written only through plain accessors.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class IskaHemshech extends ServiceResponse {

    /**
     * These five Strings start as "" rather than null, so a getter called before its setter
     * returns an empty string. A setter can still store null and replace that default.
     */
    private String              mafteachRashiKartis = "";
    private String              taarich8Leyda = "";
    private String              sismatImutBitzuaIska = "";
    private String              yitraLemeshicha = "";
    private String              kodTshuvaAplicativi = "";
    /**
     * As a Boolean wrapper this flag has three states: null until set, then TRUE or FALSE.
     * Auto-unboxing it into a boolean while it is still null throws NullPointerException.
     */
    private Boolean             endIskaIndication;//indication when user need to close current iska session
    /**
     * Unlike the Strings above, this one has no initializer, so it stays null until its setter
     * runs.
     */
    private String              endIskaComment;


    public IskaHemshech() {
    }

    public String getMafteachRashiKartis() {
        return mafteachRashiKartis;
    }

    public void setMafteachRashiKartis(String mafteachRashiKartis) {
        this.mafteachRashiKartis = mafteachRashiKartis;
    }

    public String getTaarich8Leyda() {
        return taarich8Leyda;
    }

    public void setTaarich8Leyda(String taarich8Leyda) {
        this.taarich8Leyda = taarich8Leyda;
    }

    public String getSismatImutBitzuaIska() {
        return sismatImutBitzuaIska;
    }

    public void setSismatImutBitzuaIska(String sismatImutBitzuaIska) {
        this.sismatImutBitzuaIska = sismatImutBitzuaIska;
    }

    public String getYitraLemeshicha() {
        return yitraLemeshicha;
    }

    public void setYitraLemeshicha(String yitraLemeshicha) {
        this.yitraLemeshicha = yitraLemeshicha;
    }

    public String getKodTshuvaAplicativi() {
        return kodTshuvaAplicativi;
    }

    public void setKodTshuvaAplicativi(String kodTshuvaAplicativi) {
        this.kodTshuvaAplicativi = kodTshuvaAplicativi;
    }

    public Boolean getEndIskaIndication() {
        return endIskaIndication;
    }

    public void setEndIskaIndication(Boolean endIskaIndication) {
        this.endIskaIndication = endIskaIndication;
    }

    public String getEndIskaComment() {
        return endIskaComment;
    }

    public void setEndIskaComment(String endIskaComment) {
        this.endIskaComment = endIskaComment;
    }
}
