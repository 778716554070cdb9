/*
 * Holds three text values on top of ServiceResponse, set together by the constructor or one at a
 * time by the setters.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class ShukHoonWidgetPrefs extends ServiceResponse{

    private String noBank;
    private String snif;
    private String cheshbon;
    /**
     * Takes its arguments in the order noBank, snif, cheshbon; since all are Strings, a swapped
     * pair still compiles.
     */
    public ShukHoonWidgetPrefs(String noBank, String snif, String cheshbon) {
        this.noBank = noBank;
        this.snif = snif;
        this.cheshbon = cheshbon;
    }
    public ShukHoonWidgetPrefs() {
    }
  
    public String getNoBank() {
        return noBank;
    }
    public void setNoBank(String noBank) {
        this.noBank = noBank;
    }
    public String getSnif() {
        return snif;
    }
    public void setSnif(String snif) {
        this.snif = snif;
    }
    public String getCheshbon() {
        return cheshbon;
    }
    public void setCheshbon(String cheshbon) {
        this.cheshbon = cheshbon;
    }
    
}
