package com.branotec.networkmanager.model;

/**
 * The error object of a CaResponse: the CA error code (e.g. "1.7", "9.1") and its description.
 */
public class CaError {
    private String errCode;
    private String errDesc;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }
}
