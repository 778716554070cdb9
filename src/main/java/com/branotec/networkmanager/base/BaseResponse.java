/*
 * Holds the common status fields of a response; the BaseResponse constructor of BranotecException
 * reads messageCode, messageException and severity to build its code and text.
 */
package com.branotec.networkmanager.base;

import com.branotec.networkmanager.model.ErrorDetails;

public class BaseResponse {
	public String messageCode;
	public String messageException;
	public int serviceCode = -1;
	public String severity;
	public boolean secondstepupphase1 = false;
	public boolean secondstepupphase2 = false;
	public boolean stepup = false;
	public boolean devicestepup = false;
	public boolean isSuccess = false;
	public ErrorDetails errorDetails;
}
