/*
 * Carries the result of a proxied service call as a typed ServiceResponse, together with error and
 * warning details, through plain getters and setters. Callers can set each field on its own, or
 * pass a ProxyException to setProxyException to copy six of the error fields from its ErrorData in
 * one step. Every field starts as null, so a value that is never set reads back as null.
 */
package com.branotec.entities.core;

import com.branotec.entities.transaction.ErrorData;
import com.branotec.entities.transaction.ErrorDetails;
import com.branotec.entities.transaction.ErrorMovilut;
import com.branotec.entities.transaction.ExceptionWrapper;
import com.branotec.entities.transaction.ProxyException;

public class JsonProxyResponse {

	private ExceptionWrapper exceptionWrapper = null;
	private ErrorDetails errorDetails = null;
	/**
	 * Typed as ServiceResponse, unlike ProxyResponse, which holds any Object in the same role.
	 */
	private ServiceResponse serviceResponse = null;
	private String bankErrorMessage = null;
	private String bankWarningMessage = null;
	private String proxyErrorCode = null;
	private String errorMessageInfo = null;
	private String proxyErrorDescription = null;
	private ErrorMovilut errorMovilut = null;
	private String transactionCode = null;

	public ServiceResponse getServiceResponse()
	{
		return this.serviceResponse;
	}

	public void setServiceResponse(ServiceResponse value)
	{
		this.serviceResponse = value;
	}

	public ExceptionWrapper getExceptionWrapper()
	{
		return this.exceptionWrapper;
	}

	public void setExceptionWrapper(ExceptionWrapper value)
	{
		this.exceptionWrapper = value;
	}

	/**
	 * Copies the error message, message info, warning, proxy error code, description and error
	 * details from the ErrorData, replacing earlier values even with nulls; when ErrorData is null
	 * nothing changes. The exception wrapper, service response, errorMovilut and transaction code
	 * are left as they are. A null proxyException throws NullPointerException on the first line.
	 */
	public void setProxyException(ProxyException proxyException)
	{
		ErrorData ed = proxyException.getErrorData();
		if (ed != null)
		{
			this.setBankErrorMessage(ed.getErrorMsg());
			this.setErrorMessageInfo(ed.getErrorMessageInfo());
			this.setBankWarningMessage(ed.getWarningMsg());
			this.setProxyErrorCode(ed.getProxyErrorCode());
			this.setProxyErrorDescription(ed.getProxyErrorDescription());
			this.setErrorDetails(ed.getErrorDetails());
		}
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

	public void setBankWarningMessage(String bankwarningMessage) {
		this.bankWarningMessage = bankwarningMessage;
	}

	public String getProxyErrorCode() {
		return proxyErrorCode;
	}

	public void setProxyErrorCode(String proxyErrorCode) {
		this.proxyErrorCode = proxyErrorCode;
	}

	public String getProxyErrorDescription() {
		return proxyErrorDescription;
	}

	public void setProxyErrorDescription(String proxyErrorDescription) {
		this.proxyErrorDescription = proxyErrorDescription;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(ErrorDetails errorDetails) {
		this.errorDetails = errorDetails;
	}

	public String getErrorMessageInfo() {
		return errorMessageInfo;
	}

	public void setErrorMessageInfo(String errorMessageInfo) {
		this.errorMessageInfo = errorMessageInfo;
	}

	public ErrorMovilut getErrorMovilut() {
		return errorMovilut;
	}

	public void setErrorMovilut(ErrorMovilut errorMovilut) {
		this.errorMovilut = errorMovilut;
	}

	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

}
