/*
 * Registered under an error id, this handler shows the exception's message in a plain alert dialog
 * through the injected manager.
 */
package com.valvinia.mobile.ui.errorhandling;

import android.content.Context;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.google.inject.Inject;

@SuppressWarnings("serial")
public class ShowAlertErrorHandler extends AbstractErrorHandler {
    @Inject
    private ErrorHandlingManager errorHandlingManager;

    @Override
    public void onException(Throwable ex, Context context) {
        // If the exception has no message, the manager shows no dialog.
        errorHandlingManager.openAlertDialog(context, ex.getMessage());
    }

}
