/*
 * Callback that receives a Throwable together with the Android Context it arose in.
 */
package com.valvinia.mobile.bl.exception;

import android.content.Context;

public interface ErrorHandler {

	public void onException(Throwable ex, Context ctx);
}
