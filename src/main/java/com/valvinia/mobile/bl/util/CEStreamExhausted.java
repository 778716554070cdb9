/*
 * A checked IOException subtype with only the default no-message constructor.
 */
package com.valvinia.mobile.bl.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
	private static final long serialVersionUID = -2522066470004786200L;
}
