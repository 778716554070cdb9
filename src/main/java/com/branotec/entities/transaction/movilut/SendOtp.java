/*
 * Holds the six text values of a one-time-code send reply on top of whatever ServiceResponse
 * carries. Callers fill it through the six-argument constructor or through the setters, and read
 * it back through the matching getters. Every field is a String with no checks, so each stays null
 * until it is set.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class SendOtp extends ServiceResponse{


    private String isSendOtp;

    private String msgCode;

    private String upControlOtpInfo;

    private String upControlOtpText;

    private String upControlOtpResend;

    private String upControlOtpResendMethod;

    /**
     * Leaves all six fields null, for code that sets them one at a time through the setters.
     */
    public SendOtp() {

    }
    /**
     * All six parameters are Strings, so an argument passed in the wrong position still compiles;
     * each value lands in the field listed at the same position below.
     */
    public SendOtp(String isSendOtp, String msgCode, String upControlOtpInfo,
            String upControlOtpText, String upControlOtpResend,
            String upControlOtpResendMethod) {
        this.isSendOtp = isSendOtp;
        this.msgCode = msgCode;
        this.upControlOtpInfo = upControlOtpInfo;
        this.upControlOtpText = upControlOtpText;
        this.upControlOtpResend = upControlOtpResend;
        this.upControlOtpResendMethod = upControlOtpResendMethod;
    }

    public String getIsSendOtp() {
        return isSendOtp;
    }

    public void setIsSendOtp(String isSendOtp) {
        this.isSendOtp = isSendOtp;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getUpControlOtpInfo() {
        return upControlOtpInfo;
    }

    public void setUpControlOtpInfo(String upControlOtpInfo) {
        this.upControlOtpInfo = upControlOtpInfo;
    }

    public String getUpControlOtpText() {
        return upControlOtpText;
    }

    public void setUpControlOtpText(String upControlOtpText) {
        this.upControlOtpText = upControlOtpText;
    }

    public String getUpControlOtpResend() {
        return upControlOtpResend;
    }

    public void setUpControlOtpResend(String upControlOtpResend) {
        this.upControlOtpResend = upControlOtpResend;
    }

    public String getUpControlOtpResendMethod() {
        return upControlOtpResendMethod;
    }

    public void setUpControlOtpResendMethod(
        String upControlOtpResendMethod) {
        this.upControlOtpResendMethod = upControlOtpResendMethod;
    }
}
