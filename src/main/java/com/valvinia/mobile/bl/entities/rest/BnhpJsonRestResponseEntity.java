/*
 * Holds one wrapped server reply and has no serialization annotations of its own. It carries the
 * payload as an untyped object, an exception wrapper, flow and state strings, a step-up flag, a
 * result, and separate error slots for bank, proxy and password cases. Every slot is independent:
 * nothing here sets one from another or checks which ones are filled, so callers decide which to
 * read. Object and string fields start null, and stepup starts false.
 */
package com.valvinia.mobile.bl.entities.rest;

import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordError;
import com.branotec.entities.transaction.ErrorMovilut;
import com.branotec.entities.transaction.ExceptionWrapper;

/**
 * Base response entity for wrapped responses. Holds the service response and exception wrapper
 * ('exceptionWrapper' attribute, 'serviceResponse' attribute) and error specific response data
 * ('bankErrorMessage' attribute, 'error' attribute, 'proxyErrorDescription' attribute,
 * 'proxyErrorCode' attribute, 'errorMessageInfo' attribute).
 */
public class BnhpJsonRestResponseEntity {
    private ExceptionWrapper exceptionWrapper = null;
    /**
     * Both fields are declared on one line, and each stays null until setFlow or setState is
     * called.
     */
    private String flow ,state;
    /**
     * Exposed through getError and setError, not under its own name.
     */
    private NewForgotPasswordError passwordError;
    private boolean stepup;
    /**
     * Reached through getErrorDetails and setErrorDetails. getError returns passwordError instead,
     * so the two accessor pairs must not be swapped.
     */
    private BnhpRestRegularMessageEntity error = null;
    /**
     * Typed as Object, so callers cast it to the type they expect. A wrong cast fails at the
     * caller with ClassCastException.
     */
    private Object serviceResponse = null;
    private CaResponse.Result result;

    /**
     * bank response specific fields
     */
    private String bankErrorMessage = null;
    /**
     * Kept apart from bankErrorMessage; setting one leaves the other untouched.
     */
    private String bankWarningMessage = null;

    /**
     * proxy response specific fields
     */
    private String proxyErrorCode = null;
    /**
     * Sits beside proxyErrorCode and proxyErrorDescription, but no code here fills it from them or
     * they from it.
     */
    private String errorMessageInfo = null;
    private String proxyErrorDescription = null;
    private ErrorMovilut errorMovilut = null;

    public Object getServiceResponse() {
        return serviceResponse;
    }

    /**
     * Reads false when setStepup was never called.
     */
    public boolean isStepup() {
        return stepup;
    }

    public void setServiceResponse(Object serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    public void setStepup(boolean stepup) {
        this.stepup = stepup;
    }



    public ExceptionWrapper getExceptionWrapper() {
        return exceptionWrapper;
    }

    public void setExceptionWrapper(ExceptionWrapper exceptionWrapper) {
        this.exceptionWrapper = exceptionWrapper;
    }

    public BnhpRestRegularMessageEntity getErrorDetails() {
        return error;
    }

    public void setErrorDetails(BnhpRestRegularMessageEntity errorDetails) {
        this.error = errorDetails;
    }

    public String getBankErrorMessage() {
        return bankErrorMessage;
    }

    public void setBankErrorMessage(String bankErrorMessage) {
        this.bankErrorMessage = bankErrorMessage;
    }

    public String getBankWarningMessage() {
        return bankWarningMessage;
    }

    public void setBankWarningMessage(String bankWarningMessage) {
        this.bankWarningMessage = bankWarningMessage;
    }

    public String getProxyErrorCode() {
        return proxyErrorCode;
    }

    public void setProxyErrorCode(String proxyErrorCode) {
        this.proxyErrorCode = proxyErrorCode;
    }

    public String getErrorMessageInfo() {
        return errorMessageInfo;
    }

    public void setErrorMessageInfo(String errorMessageInfo) {
        this.errorMessageInfo = errorMessageInfo;
    }

    public String getProxyErrorDescription() {
        return proxyErrorDescription;
    }

    public void setProxyErrorDescription(String proxyErrorDescription) {
        this.proxyErrorDescription = proxyErrorDescription;
    }

    public ErrorMovilut getErrorMovilut() {
        return errorMovilut;
    }

    public void setErrorMovilut(ErrorMovilut errorMovilut) {
        this.errorMovilut = errorMovilut;
    }


   public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the NewForgotPasswordError held in passwordError. The BnhpRestRegularMessageEntity
     * in error is read with getErrorDetails.
     */
    public NewForgotPasswordError getError() {
        return passwordError;
    }

    public void setError(NewForgotPasswordError error) {
        this.passwordError = error;
    }


    public CaResponse.Result getResult() {
        return result;
    }

    public void setResult(CaResponse.Result result) {
        this.result = result;
    }
}
