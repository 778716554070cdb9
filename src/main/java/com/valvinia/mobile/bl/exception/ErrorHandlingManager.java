/*
 * Declares a registry of ErrorHandler callbacks and a set of alert-dialog helpers, with no
 * implementation in this interface. Handlers can be keyed either by a Throwable class or by a
 * string error type, and aliasExceptionTo takes one string type plus any number of Throwable
 * classes. handleException receives the same Throwable and Context pair that
 * ErrorHandler.onException takes. Error text is loaded through initErrorMessages from an
 * ErrorMessagesSummary and read back by integer code through getErrorMessage.
 */
package com.valvinia.mobile.bl.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.branotec.entities.transaction.ErrorMessagesSummary;

import java.util.List;

public interface ErrorHandlingManager {

	public void addErrorHandler(Class<? extends Throwable> clazz, ErrorHandler handler);

	public void addErrorHandler(String errorType, ErrorHandler handler);

	public void removeAllErrorHandlers(String errorType);

	public void removeErrorHandler(String errorType, ErrorHandler handler);

	public void aliasExceptionTo(String errorType, Class<? extends Throwable>... classes);

	public void handleException(Throwable ex, Context ctx);

	public void initErrorMessages(ErrorMessagesSummary summary);

	public String getErrorMessage(Integer messageCode);

	/**
	 * The overloads returning void give the caller no handle on the dialog; use the ones returning
	 * AlertDialog when the caller must keep or dismiss it.
	 */
	void openAlertDialog(Context context, BranotecException exception, DialogInterface.OnDismissListener dismissListener);

	void openAlertDialog(Context context, String message,
			DialogInterface.OnDismissListener dismissListener);

	void openAlertDialog(Context context, String title, String msg,
			String positiveButton,
			DialogInterface.OnClickListener positiveButtonListener,
			String negativeButton,
			DialogInterface.OnClickListener negativeButtonListener,
			String neutralButton,
			DialogInterface.OnClickListener neutralButtonListener);

	AlertDialog openAlertDialog(Context context, String title, String msg,
			String positiveButton,
			DialogInterface.OnClickListener positiveButtonListener,
			String negativeButton,
			DialogInterface.OnClickListener negativeButtonListener,
			String neutralButton,
			DialogInterface.OnClickListener neutralButtonListener,
			DialogInterface.OnDismissListener dismissListener);

	AlertDialog openAlertDialog(Context context, String message);

	AlertDialog openAlertDialog(Context context, int stringResource);

	AlertDialog openAlertDialog(Context context, int stringResource,
								String title);

	void openAlertDialog(Context context, BranotecException exception);

	/**
	 * Takes the code as an int, while openContinuedAlertDialog takes its code as a String.
	 */
	void openAlertDialog(Context context, int errorCode,
						 DialogInterface.OnDismissListener dismissListener);

	void openContinuedAlertDialog(Context context, String errorCode,
								  DialogInterface.OnDismissListener dismissListener);

	void openCancelableAlertDialog(Context context,
								   int errorCode, List<String> parameters);

	void openAlertDialog(Context context, int stringResource, String title,
						 String positiveButton,
						 DialogInterface.OnClickListener listener,
						 String negativeButton,
						 DialogInterface.OnClickListener negativeButtonListener);


}
