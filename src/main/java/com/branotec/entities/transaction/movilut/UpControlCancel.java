/*
 * Carries two text values on top of ServiceResponse, set together by the constructor or separately
 * by the setters.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class UpControlCancel extends ServiceResponse {

    private String taarich8Bitzua;
    private String zmanBitzuaIskaDb2;

    /**
     * Both arguments are Strings, taken in the order taarich8Bitzua then zmanBitzuaIskaDb2;
     * swapping them still compiles.
     */
    public UpControlCancel(String taarich8Bitzua, String zmanBitzuaIskaDb2) {
        this.taarich8Bitzua = taarich8Bitzua;
        this.zmanBitzuaIskaDb2 = zmanBitzuaIskaDb2;
    }
    /**
     * Leaves both fields null.
     */
    public UpControlCancel() {
    }
    
    public String getTaarich8Bitzua() {
        return taarich8Bitzua;
    }

    public void setTaarich8Bitzua(String taarich8Bitzua) {
        this.taarich8Bitzua = taarich8Bitzua;
    }

    public String getZmanBitzuaIskaDb2() {
        return zmanBitzuaIskaDb2;
    }

    public void setZmanBitzuaIskaDb2(String zmanBitzuaIskaDb2) {
        this.zmanBitzuaIskaDb2 = zmanBitzuaIskaDb2;
    }


}
