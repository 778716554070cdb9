package com.valvinia.mobile.ui.wizard.views;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker dialog WizardDatePicker opens on API 24, where the Holo theme must come from the
 * context (a ContextThemeWrapper) rather than from a theme id.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

	public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
