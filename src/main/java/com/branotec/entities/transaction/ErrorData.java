/*
 * Carries error information on a TransactionSummary: message texts, a proxy error code and
 * description, a popup type number, and nested ErrorDetails and ErrorMovilut objects. The fields
 * are independent, so one instance may hold several messages at once.
 */
package com.branotec.entities.transaction;

public class ErrorData extends TransactionSummary {

	private String errorMsg;

	/*
	 * Holds an optional warning message.
	 */
	private String warningMsg;

	/**
	 * Plain int that reads 0 until set; this class gives its values no meaning.
	 */
	private int popupUIType;

	private String proxyErrorCode;

	private String proxyErrorDescription;

	private ErrorDetails errorDetails;

	/*
	 * Holds an optional info message.
	 */
	private String errorMessageInfo;

	/**
	 * Null until set; ErrorMovilut.appendMessage joins further texts with a newline, so one object
	 * can collect several messages.
	 */
	private ErrorMovilut errorMovilut ;

	public void setPopupUIType(int popupUIType) {
		this.popupUIType = popupUIType;
	}

	public int getPopupUIType() {
		return popupUIType;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Always returns an empty String, whatever was passed to setPlaceHolder.
	 */
	@Override
	public String getPlaceHolder() {
		return "";
	}

	/**
	 * Discards its argument, so the placeholder of an ErrorData never changes.
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	public String getWarningMsg() {
		return warningMsg;
	}

	public void setWarningMsg(String aWarningMsg) {
		warningMsg = aWarningMsg;
	}

	public String getProxyErrorCode() {
		return proxyErrorCode;
	}

	public void setProxyErrorCode(String aProxyErrorCode) {
		proxyErrorCode = aProxyErrorCode;
	}

	public String getProxyErrorDescription() {
		return proxyErrorDescription;
	}

	public void setProxyErrorDescription(String aProxyErrorDescription) {
		proxyErrorDescription = aProxyErrorDescription;
	}

	public ErrorDetails getErrorDetails() {
		return errorDetails;
	}

	public void setErrorDetails(ErrorDetails aErrorDetails) {
		errorDetails = aErrorDetails;
	}

	public String getErrorMessageInfo() {
		return errorMessageInfo;
	}

	public void setErrorMessageInfo(String errorMessageInfo) {
		this.errorMessageInfo = errorMessageInfo;
	}

	/**
	 * @return the errorMovilut
	 */
	public ErrorMovilut getErrorMovilut() {
		return errorMovilut;
	}

	/**
	 * @param anErrorMovilut the errorMovilut to set
	 */
	public void setErrorMovilut(ErrorMovilut anErrorMovilut) {
		errorMovilut = anErrorMovilut;
	}
}
