package com.valvinia.mobile.entities;

/**
 * The error of a CA (identification) answer: the server's code, such as "1.7.1", and its text.
 */
public class NewForgotPasswordError {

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
