/*
 * Gathers what a proxy call returned into one mutable object: the service response, an exception
 * wrapper, bank and proxy error texts and codes, and error details. A separate group holds the
 * flow, state, error, result, transaction code and step-up values. setProxyException is the one
 * method with logic, unpacking a ProxyException's ErrorData into six of the error fields;
 * everything else is plain get and set. Callers read whichever fields were filled and treat null
 * as absent.
 */
package com.valvinia.mobile.bl.entities.ca;

import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordError;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.ErrorData;
import com.branotec.entities.transaction.ErrorDetails;
import com.branotec.entities.transaction.ErrorMovilut;
import com.branotec.entities.transaction.ExceptionWrapper;
import com.branotec.entities.transaction.ProxyException;

/**
 * Class to collect The json raw box - response from the proxy
 *
 */
public class JsonProxyResponse {

    private ServiceResponse serviceResponse;
    private ExceptionWrapper exceptionWrapper;
    private String bankErrorMessage;
    private String bankWarningMessage;
    private String proxyErrorCode;
    private String errorMessageInfo;
    private ErrorDetails errorDetails;
    private String proxyErrorDescription;
    /**
     * Filled only through its own setter; setProxyException does not touch it.
     */
    private ErrorMovilut errorMovilut;

    //New - forgot password
    private String flow;
    private String state;
    private NewForgotPasswordError error;
    private CaResponse.Result result;
    private String transactionCode;
    /**
     * Primitive, so it can never be absent: an unset step-up reads as false rather than null.
     */
    private boolean stepup;

    /**
     * Explicitly nulls the error-related fields and transactionCode. flow, state, error and result
     * are not listed but still start null as Java object fields, and stepup starts false.
     */
    public JsonProxyResponse() {
        exceptionWrapper = null;
        errorDetails = null;
        serviceResponse = null;
        bankErrorMessage = null;
        bankWarningMessage = null;
        proxyErrorCode = null;
        errorMessageInfo = null;
        proxyErrorDescription = null;
        errorMovilut = null;
        transactionCode = null;
    }

    public ServiceResponse getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(ServiceResponse serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    public ExceptionWrapper getExceptionWrapper() {
        return exceptionWrapper;
    }

    public void setExceptionWrapper(ExceptionWrapper exceptionWrapper) {
        this.exceptionWrapper = exceptionWrapper;
    }

    /**
     * Copies six values from the exception's ErrorData through the matching setters, leaving
     * exceptionWrapper, errorMovilut and the service response untouched. A null proxyException
     * throws NullPointerException on the first line.
     */
    public void setProxyException(ProxyException proxyException) {
        ErrorData errorData = proxyException.getErrorData();
        // With no ErrorData the method does nothing, so any values set earlier survive. When
        // ErrorData is present, each of the six fields is overwritten with whatever ErrorData
        // returns, null included.
        if(errorData != null) {
            setBankErrorMessage(errorData.getErrorMsg());
            setErrorMessageInfo(errorData.getErrorMessageInfo());
            setBankWarningMessage(errorData.getWarningMsg());
            setProxyErrorCode(errorData.getProxyErrorCode());
            setProxyErrorDescription(errorData.getProxyErrorDescription());
            setErrorDetails(errorData.getErrorDetails());
        }
    }

    public String getBankErrorMessage() { return bankErrorMessage; }

    public void setBankErrorMessage(String bankErrorMessage) { this.bankErrorMessage = bankErrorMessage; }

    public String getBankWarningMessage() { return bankWarningMessage; }

    /**
     * The parameter name differs in case from the field, so the plain assignment writes the field
     * without needing this.
     */
    public void setBankWarningMessage(String bankwarningMessage) { bankWarningMessage = bankwarningMessage; }

    public String getProxyErrorCode() { return proxyErrorCode; }

    public void setProxyErrorCode(String proxyErrorCode) { this.proxyErrorCode = proxyErrorCode; }

    public String getProxyErrorDescription() { return proxyErrorDescription; }

    public void setProxyErrorDescription(String proxyErrorDescription) { this.proxyErrorDescription = proxyErrorDescription; }

    public ErrorDetails getErrorDetails() { return errorDetails; }

    public void setErrorDetails(ErrorDetails errorDetails) { this.errorDetails = errorDetails; }

    public String getErrorMessageInfo() { return errorMessageInfo; }

    public void setErrorMessageInfo(String errorMessageInfo) { this.errorMessageInfo = errorMessageInfo; }

    public ErrorMovilut getErrorMovilut() { return errorMovilut; }

    public void setErrorMovilut(ErrorMovilut errorMovilut) { this.errorMovilut = errorMovilut; }

    /**
     * Start - New for get by forgot password
     */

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

    public NewForgotPasswordError getError() {
        return error;
    }

    public void setError(NewForgotPasswordError error) {
        this.error = error;
    }

    public CaResponse.Result getResult() {
        return result;
    }

    public void setResult(CaResponse.Result result) {
        this.result = result;
    }


    public boolean isStepup() {
        return stepup;
    }

    public void setStepup(boolean stepup) {
        this.stepup = stepup;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    /**
     * finish - New for get by forgot password
     */
}
