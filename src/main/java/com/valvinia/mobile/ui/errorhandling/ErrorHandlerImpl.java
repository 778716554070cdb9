package com.valvinia.mobile.ui.errorhandling;

import android.content.Context;

import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;

/**
 * ErrorHandlerImpl extends AbstractErrorHandler and shows an alert dialog for a BranotecException, titled by its exception group.
 */
public class ErrorHandlerImpl extends AbstractErrorHandler {

	/**
	 * Throwables other than BranotecException are ignored. The dialog title is the group's name, and
	 * groups not listed below fall back to the CLIENT_EXCEPTION title. getGroup() must not return
	 * null, since name() is called on it.
	 */
	@Override
	public void onException(Throwable ex, Context context) {
		if (ex instanceof BranotecException) {
			BranotecException pException = (BranotecException) ex;
			ExceptionGroups groupType = pException.getGroup();

			// Groups are compared by name; for enum constants this matches an identity check.
			if (groupType.name().equals(ExceptionGroups.CLIENT_EXCEPTION.name())) {
				showAlerDialog(context, ExceptionGroups.CLIENT_EXCEPTION.name(),
						pException.getMessage());
			} else if (groupType.name().equals(ExceptionGroups.SERVER_EXCEPTION.name())) {
				showAlerDialog(context, ExceptionGroups.SERVER_EXCEPTION.name(),
						pException.getMessage());
			} else if (groupType.name().equals(ExceptionGroups.SERVER_ERROR.name())) {
				showAlerDialog(context, ExceptionGroups.SERVER_ERROR.name(), pException.getMessage());
			} else if (groupType.name().equals(ExceptionGroups.SERVER_WARNING.name())) {
				showAlerDialog(context, ExceptionGroups.SERVER_WARNING.name(),
						pException.getMessage());
			} else {
				showAlerDialog(context, ExceptionGroups.CLIENT_EXCEPTION.name(),
						pException.getMessage());			}

		}
	}
}
