/*
 * A checked IOException subtype that carries a caller-supplied detail message.
 */
package com.valvinia.mobile.bl.util;

import java.io.IOException;

public class CEFormatException extends IOException {
	private static final long serialVersionUID = -9066833661937189801L;

	public CEFormatException(String detailMessage) {
		super(detailMessage);
	}
}
