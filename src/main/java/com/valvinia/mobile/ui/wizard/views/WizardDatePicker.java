/*
 * Makes a wizard text field a date field whose text is set through a holo-themed DatePickerDialog
 * and kept as dd/MM/yyyy. initView builds the dialog once, starting on today's date. Clicks on the
 * text or the calendar icon, gaining focus and requestFocus all open it through openDatePicker.
 * The positive button writes the picked date back through mDateSetListener. setMinDate and
 * setMaxDate bound the picker, so they need the dialog that initView creates outside edit mode.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WizardDatePicker extends WizardEditText {
	/**
	 * Pattern for the shown text, for today's date and for the min/max bounds; the split in
	 * initView depends on its day/month/year slash order.
	 */
	private final String DEFAULT_FORMAT = "dd/MM/yyyy";

	private DatePickerDialog.OnDateSetListener mDateSetListener;

	private DatePickerDialog mDatePickerDialog;

	public WizardDatePicker(Context context) {
		super(context);
		initView(context,null);
	}

	public WizardDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}


	/**
	 * In the layout editor the listener and dialog are left null.
	 */
	private void initView(Context context, AttributeSet attrs){
		if (!isInEditMode()) {
			mDateSetListener=new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					setEdited();
					try {
						// The picker's month is zero-based, so monthOfYear 0 is written as 1.
						// DateUtils.formatDate then turns the unpadded d/M/yyyy string into
						// dd/MM/yyyy. Any failure is printed, and the text stays as it was.
						String date = String.format("%d/%d/%d", dayOfMonth, monthOfYear + 1, year);

						getAutoCompleteText().setText(DateUtils.formatDate(date, DEFAULT_FORMAT));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			String currentDate = DateUtils.getCurrentDate(DEFAULT_FORMAT);
			// Index 2 of today's dd/MM/yyyy string is the year, 1 the month and 0 the day. One is
			// taken off the month because DatePickerDialog counts months from 0.
			int year = Integer.valueOf(currentDate.split("/")[2]);
			int month = Integer.valueOf(currentDate.split("/")[1]) - 1;
			int day = Integer.valueOf(currentDate.split("/")[0]);
			// Only API level 24 uses FixedHoloDatePickerDialog, with the holo theme given through
			// a ContextThemeWrapper; other levels pass the theme to DatePickerDialog directly.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog);
				mDatePickerDialog = new FixedHoloDatePickerDialog(ctw, mDateSetListener, year, month, day);
			}else{
				mDatePickerDialog = new DatePickerDialog(context,android.R.style.Theme_Holo_Light_Dialog, mDateSetListener, year, month, day);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		enableDropdownIcon();
		// No input type keeps the soft keyboard away; the text comes only from the picker.
		getAutoCompleteText().setInputType(InputType.TYPE_NULL);
		getAutoCompleteText().setFont(getContext().getResources().getString(R.string.font_BranotecL));

		getAutoCompleteText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDatePicker();
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					openDatePicker();
				}
				// Runs on both gaining and losing focus.
				getDescriptionView().setVisibility(View.VISIBLE);

			}
		});
	}

	@Override
	public void enableDropdownIcon() {
		getIconView().setVisibility(View.VISIBLE);
		getIconView().setImageResource(R.drawable.wizard_icon_calendar);
		setIconWeight(2);
		getIconView().setContentDescription(getResources().getString(R.string.acc_calendar_btn));
		getIconView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openDatePicker();
			}
		});
	}

	/**
	 * Opens the picker only when isRequestFocus() allows it, yet returns true in both cases.
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (isRequestFocus()){
			super.requestFocus(direction, previouslyFocusedRect);
			openDatePicker();
		}
		return true;
	}

	/**
	 * Any incoming date string is reformatted to dd/MM/yyyy before the base class stores it.
	 */
	@Override
	public void setText(String txt) {
		super.setText(DateUtils.formatDate(txt, DEFAULT_FORMAT));
	}

	public void openDatePicker() {
		// The dialog is its own positive-button listener; DatePickerDialog handles that button by
		// reporting the picked date to mDateSetListener.
		mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.wizard_date_picker_choose), mDatePickerDialog);
		mDatePickerDialog.setTitle(getResources().getString(R.string.wizard_date_picker_title));
		// Must precede getButton, which returns null until the dialog has been created.
		mDatePickerDialog.show();

		mDatePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
		mDatePickerDialog.getWindow().getDecorView().setPadding( 0, 0, 0, 0 );
		mDatePickerDialog.getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
	}

	/**
	 * Normalizes, parses to midnight in the default time zone and passes the milliseconds on. A
	 * string that fails to parse is printed and leaves the bound unchanged.
	 */
	public void setMinDate(String date){
		String dateFormatted=DateUtils.formatDate(date, DEFAULT_FORMAT);
		try {
			Date d=new SimpleDateFormat(DEFAULT_FORMAT).parse(dateFormatted);
			setMinDate(d.getTime());
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setMinDate(long date){
		mDatePickerDialog.getDatePicker().setMinDate(date);
	}

	/**
	 * Same path as setMinDate(String), ending in the picker's upper bound.
	 */
	public void setMaxDate(String date){
		String dateFormatted=DateUtils.formatDate(date, DEFAULT_FORMAT);
		try {
			Date d=new SimpleDateFormat(DEFAULT_FORMAT).parse(dateFormatted);
			setMaxDate(d.getTime());
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setMaxDate(long date){
		mDatePickerDialog.getDatePicker().setMaxDate(date);
	}

}
