/*
 * Stores the values of one deal as a mutable bean: mostly strings, one StatusType value and three
 * Boolean flags. There is no logic, so every getter returns exactly what its setter last received,
 * or null if it was never set. All values except the status and the flags are strings, so a caller
 * that needs numbers or dates must parse them itself.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.transaction.enums.StatusType;

/**
 * Unlike the summary classes in this package it extends no class, so it carries only the fields
 * declared here.
 */
public class Deal {

    private String misparIskaMekorit;
    private String misparIskatBasis;
    private String sugIska;
    private String taarich8Iska;
    private String yitratMeshicha;
    private String schumIska;
    private String melelHearatHaavara;
    private String kodStatusIska;
    private String teurStatusIska;
    private String sismatImutBitzuaIska;
    private String metegHakama;
    private String metegBitul;
    private String kodTshuvaAplicativi;
    private String schumLeMeshicha;
    /**
     * Holds a StatusType value alongside the string status fields. Nothing here keeps it
     * consistent with kodStatusIska or teurStatusIska, so each must be set separately.
     */
    private StatusType statusType;
    /**
     * These three flags use the boxed Boolean type, so each can be null when unset. Unboxing a
     * null one into a boolean, as in if (deal.isPakadBitulVisable()), throws NullPointerException.
     */
    private Boolean pakadMeshichaVisable;
    private Boolean pakadBitulVisable;
    private Boolean pakadIbeaconVisable;

    /**
     * Returns the stored wrapper as is. A caller that wants false for an unset flag can test
     * Boolean.TRUE.equals(deal.isPakadMeshichaVisable()) instead of unboxing.
     */
    public Boolean isPakadMeshichaVisable() {
        return pakadMeshichaVisable;
    }

    public void setPakadMeshichaVisable(Boolean pakadMeshichaVisable) {
        this.pakadMeshichaVisable = pakadMeshichaVisable;
    }

    public Boolean isPakadBitulVisable() {
        return pakadBitulVisable;
    }

    public void setPakadBitulVisable(Boolean pakadBitulVisable) {
        this.pakadBitulVisable = pakadBitulVisable;
    }

    public Boolean isPakadIbeaconVisable() {
        return pakadIbeaconVisable;
    }

    public void setPakadIbeaconVisable(Boolean pakadIbeaconVisable) {
        this.pakadIbeaconVisable = pakadIbeaconVisable;
    }

    public String getSugIska() {
        return sugIska;
    }

    public void setSugIska(String sugIska) {
        this.sugIska = sugIska;
    }

    public String getTaarich8Iska() {
        return taarich8Iska;
    }

    public void setTaarich8Iska(String taarich8Iska) {
        this.taarich8Iska = taarich8Iska;
    }

    public String getYitratMeshicha() {
        return yitratMeshicha;
    }

    public void setYitratMeshicha(String yitratMeshicha) {
        this.yitratMeshicha = yitratMeshicha;
    }

    public String getSchumIska() {
        return schumIska;
    }

    public void setSchumIska(String schumIska) {
        this.schumIska = schumIska;
    }

    public String getMelelHearatHaavara() {
        return melelHearatHaavara;
    }

    public void setMelelHearatHaavara(String melelHearatHaavara) {
        this.melelHearatHaavara = melelHearatHaavara;
    }

    public String getKodStatusIska() {
        return kodStatusIska;
    }

    public void setKodStatusIska(String kodStatusIska) {
        this.kodStatusIska = kodStatusIska;
    }

    public String getTeurStatusIska() {
        return teurStatusIska;
    }

    public void setTeurStatusIska(String teurStatusIska) {
        this.teurStatusIska = teurStatusIska;
    }

    public String getSismatImutBitzuaIska() {
        return sismatImutBitzuaIska;
    }

    public void setSismatImutBitzuaIska(String sismatImutBitzuaIska) {
        this.sismatImutBitzuaIska = sismatImutBitzuaIska;
    }

    public String getMetegHakama() {
        return metegHakama;
    }

    public void setMetegHakama(String metegHakama) {
        this.metegHakama = metegHakama;
    }

    public String getMetegBitul() {
        return metegBitul;
    }

    public void setMetegBitul(String metegBitul) {
        this.metegBitul = metegBitul;
    }

    public String getKodTshuvaAplicativi() {
        return kodTshuvaAplicativi;
    }

    public void setKodTshuvaAplicativi(String kodTshuvaAplicativi) {
        this.kodTshuvaAplicativi = kodTshuvaAplicativi;
    }

    public String getSchumLeMeshicha() {
        return schumLeMeshicha;
    }

    public void setSchumLeMeshicha(String schumLeMeshicha) {
        this.schumLeMeshicha = schumLeMeshicha;
    }

    /**
     * Returns the stored enum reference, which is null until setStatusType is called.
     */
    public StatusType getStatusType() {
        return statusType;
    }

    public void setStatusType(StatusType statusType) {
        this.statusType = statusType;
    }

    public String getMisparIskaMekorit() {
        return misparIskaMekorit;
    }

    public void setMisparIskaMekorit(String misparIskaMekorit) {
        this.misparIskaMekorit = misparIskaMekorit;
    }

    public String getMisparIskatBasis() {
        return misparIskatBasis;
    }

    public void setMisparIskatBasis(String misparIskatBasis) {
        this.misparIskatBasis = misparIskatBasis;
    }
}
