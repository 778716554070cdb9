/*
 * Carries the result of one call as four string values on top of ServiceResponse, with no parsing
 * or checks.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class UpControlJoin extends ServiceResponse {
	private String taarich8Bitzua;
	private String zmanBitzuaIskaDb2;
	private String otpSuccess;	
	private String msgCode;

	public UpControlJoin() {
	}
	
	/**
	 * The parameter order (otpSuccess first, then taarich8Bitzua, zmanBitzuaIskaDb2 and msgCode)
	 * differs from the field order above. Since every argument is a String, a swapped call
	 * compiles and quietly stores values in the wrong fields.
	 */
	public UpControlJoin(String otpSuccess, String taarich8Bitzua,
			String zmanBitzuaIskaDb2, String msgCode) {
		this.otpSuccess = otpSuccess;
		this.taarich8Bitzua = taarich8Bitzua;
		this.zmanBitzuaIskaDb2 = zmanBitzuaIskaDb2;
		this.msgCode = msgCode;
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

	public String getOtpSuccess() {
		return otpSuccess;
	}

	public void setOtpSuccess(String otpSuccess) {
		this.otpSuccess = otpSuccess;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	
	
}
