/*
 * Carries one fast-balance result as plain state: a set of string codes and flags, a collection of
 * FastBalanceAccountView rows, and three message strings. There is no logic here; each getter
 * returns exactly what its setter last stored, and every field stays null until it is set.
 */
package com.valvinia.mobile.bl.entities.ca;

import com.branotec.entities.transaction.movilut.FastBalanceAccountView;

import java.util.Collection;

public class FastBalanceViewJoin {

    private String kodOfenTetzugatOtz;
    private String kodOfenTetzugatYitra;
    private String metegKiyumArutz;
    private String metegKiyumMachshir;
    private String moneMofaimPelet;
    /**
     * Held by reference: the setter assigns the caller's collection and the getter hands back that
     * same object, so changes made through either side are seen by the other. It is null until
     * set, and nothing here replaces null with an empty collection.
     */
    private Collection<FastBalanceAccountView> fastBalanceAccountViews;
    /**
     * message, kodSivugHodaa and messageKod are independent strings; nothing in this class keeps
     * them consistent with each other or with the account views.
     */
    private String message;
    private String kodSivugHodaa;
    private String messageKod;


    public String getKodOfenTetzugatOtz() {
        return kodOfenTetzugatOtz;
    }

    public void setKodOfenTetzugatOtz(String kodOfenTetzugatOtz) {
        this.kodOfenTetzugatOtz = kodOfenTetzugatOtz;
    }

    public String getKodOfenTetzugatYitra() {
        return kodOfenTetzugatYitra;
    }

    public void setKodOfenTetzugatYitra(String kodOfenTetzugatYitra) {
        this.kodOfenTetzugatYitra = kodOfenTetzugatYitra;
    }

    public String getMetegKiyumArutz() {
        return metegKiyumArutz;
    }

    public void setMetegKiyumArutz(String metegKiyumArutz) {
        this.metegKiyumArutz = metegKiyumArutz;
    }

    public String getMetegKiyumMachshir() {
        return metegKiyumMachshir;
    }

    public void setMetegKiyumMachshir(String metegKiyumMachshir) {
        this.metegKiyumMachshir = metegKiyumMachshir;
    }

    public String getMoneMofaimPelet() {
        return moneMofaimPelet;
    }

    public void setMoneMofaimPelet(String moneMofaimPelet) {
        this.moneMofaimPelet = moneMofaimPelet;
    }

    public Collection<FastBalanceAccountView> getFastBalanceAccountViews() {
        return fastBalanceAccountViews;
    }

    public void setFastBalanceAccountViews(Collection<FastBalanceAccountView> fastBalanceAccountViews) {
        this.fastBalanceAccountViews = fastBalanceAccountViews;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKodSivugHodaa() {
        return kodSivugHodaa;
    }

    public void setKodSivugHodaa(String kodSivugHodaa) {
        this.kodSivugHodaa = kodSivugHodaa;
    }

    public String getMessageKod() {
        return messageKod;
    }

    public void setMessageKod(String messageKod) {
        this.messageKod = messageKod;
    }
}
