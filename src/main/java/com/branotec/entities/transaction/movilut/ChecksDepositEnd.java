/*
 * Extends TransactionSummary with five String fields: schumCheck, misparIska and misparCheck, plus
 * a whatHappensNow text with its headline. Each accessor passes its value through unchanged, and
 * every field starts null.
 */
package com.branotec.entities.transaction.movilut;

public class ChecksDepositEnd extends TransactionSummary {


    private String schumCheck;
    private String misparIska;
    private String misparCheck;
    /**
     * whatHappensNow and its headline are separate fields, so one may be set while the other stays
     * null.
     */
    private String whatHappensNow;
    private String whatHappensNowHeadline;

    public String getWhatHappensNowHeadline() {
        return whatHappensNowHeadline;
    }

    public void setWhatHappensNowHeadline(String whatHappensNowHeadline) {
        this.whatHappensNowHeadline = whatHappensNowHeadline;
    }

    public String getWhatHappensNow() {
        return whatHappensNow;
    }

    public void setWhatHappensNow(String whatHappensNow) {
        this.whatHappensNow = whatHappensNow;
    }

    public String getSchumCheck() {
        return schumCheck;
    }

    public void setSchumCheck(String schumCheck) {
        this.schumCheck = schumCheck;
    }

    public String getMisparIska() {
        return misparIska;
    }

    public void setMisparIska(String misparIska) {
        this.misparIska = misparIska;
    }

    public String getMisparCheck() {
        return misparCheck;
    }

    public void setMisparCheck(String misparCheck) {
        this.misparCheck = misparCheck;
    }
}
