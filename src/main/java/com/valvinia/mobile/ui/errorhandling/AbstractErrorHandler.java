package com.valvinia.mobile.ui.errorhandling;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valvinia.mobile.bl.exception.ErrorHandler;
import com.valvinia.mobile.ui.R;

import java.io.Serializable;

/**
 * Base of the error handlers that the error handling manager calls for an exception: gives them
 * an alert with a title, the message and a confirm button that closes it.
 */
@SuppressWarnings("serial")
public abstract class AbstractErrorHandler implements ErrorHandler, Serializable {

	protected void showAlerDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(context.getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
