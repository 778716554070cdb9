/*
 * Shows a date picker in a dialog, optionally limited to a range, and records the chosen date when
 * the dialog closes. Each constructor sets the content view and parses the initial date, plus any
 * bounds, from strings read in the dd/MM/yyyy layout. It then calls Init, which wires the set
 * button and installs a listener that pulls out-of-range picks back to the nearest bound. dismiss
 * copies the picker's date into a formatted string and a Date. Until the first dismiss,
 * getFromDate and getSelectedDate return null.
 */
package com.valvinia.mobile.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DateDialog extends Dialog implements android.view.View.OnClickListener {
    private final String TAG = "DateDialog";
    private DatePicker fromDatePicker;
    private String setFromDate;
    private Date selectedDate;
    private String dateFormat;
    private Button btnSetDate;

    /**
     * Range bounds; both stay null with the two-argument constructor, so the listener never clamps
     * there.
     */
    private Calendar minDate;
    private Calendar maxDate;

    public DateDialog(Context context, String currentDate) {
        super(context, R.style.date_dialog);
        LogUtils.d(TAG, "DateDialog");
        LogUtils.d(TAG, "currentDate=" + currentDate);

        setContentView(R.layout.custom_date_picker);

        // Only DD/MM/YYYY, DD/MM/YY and MM/YY produce a result string in getDateStringFormat, and
        // MM/YY also hides the day column.
        dateFormat = "DD/MM/YYYY";
        Init(currentDate);
    }

    public DateDialog(Context context, String minDate, String maxDate, String currentDate) {
        super(context, R.style.date_dialog);
        LogUtils.d(TAG, "DateDialog");
        LogUtils.d(TAG, "currentDate=" + currentDate);

        setContentView(R.layout.custom_date_picker);
        this.minDate = this.getDateCalenderFormat(minDate);
        this.maxDate = this.getDateCalenderFormat(maxDate);

        dateFormat = "DD/MM/YYYY";
        // With no current date the picker opens on maxDate. In this constructor, minDate and
        // maxDate must already be in the dd/MM/yyyy layout.
        if (currentDate == null || currentDate.isEmpty()) {
            currentDate = maxDate;
        }
        Init(currentDate);
    }

    public DateDialog(Context context, String minDate, String maxDate, String currentDate, String format) {
        super(context, R.style.date_dialog);
        LogUtils.d(TAG, "DateDialog");
        LogUtils.d(TAG, "currentDate=" + currentDate);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_date_picker);

        // Bounds arrive in the caller's format and go through DateUtils.formatDate with the
        // dd/MM/yyyy pattern before the fixed-position parse.
        this.minDate = this.getDateCalenderFormat(DateUtils.formatDate(minDate, format, "dd/MM/yyyy"));
        this.maxDate = this.getDateCalenderFormat(DateUtils.formatDate(maxDate, format, "dd/MM/yyyy"));

        dateFormat = format;
        // A supplied currentDate is parsed as is, so it must already be in the dd/MM/yyyy layout;
        // only the maxDate fallback is converted.
        if (currentDate == null || currentDate.isEmpty()) {
            currentDate = DateUtils.formatDate(maxDate, format, "dd/MM/yyyy");
        }
        Init(currentDate);
    }

    private void Init(String currentDate) {
        LogUtils.d(TAG, "Init");
        LogUtils.d(TAG, "currentDate=" + currentDate);
        this.btnSetDate = (Button) findViewById(R.id.CDP_btnSetDate);
        // For one application ID the button gets a different background drawable.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline"))
            this.btnSetDate.setBackgroundResource(R.drawable.deep_blue_round_rect);
        btnSetDate.setOnClickListener(this);
        fromDatePicker = (DatePicker) findViewById(R.id.CDP_dtFromDatePicker);
        Calendar originalFromDate = getDateCalenderFormat(currentDate);

        // Keeps the picked date clamped between minDate and maxDate
        OnDateChangedListener onDateChanged = new OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                LogUtils.d(TAG, "onDateChanged");

                Calendar c1 = Calendar.getInstance();
                c1.set(year, monthOfYear, dayOfMonth);
                // Re-initialising the picker with the bound's year, month and day moves the
                // selection back into range. Passing this keeps the same listener attached.
                if (maxDate != null && c1.after(maxDate))
                    view.init(Integer.valueOf(fixYear(maxDate.get(Calendar.YEAR))), maxDate.get(Calendar.MONTH),
                            maxDate.get(Calendar.DAY_OF_MONTH), this);
                else if (minDate != null && c1.before(minDate))
                    view.init(Integer.valueOf(fixYear(minDate.get(Calendar.YEAR))), minDate.get(Calendar.MONTH),
                            minDate.get(Calendar.DAY_OF_MONTH), this);
                else
                    view.init(year, monthOfYear, dayOfMonth, this);

            }
        };
        fromDatePicker.init(Integer.valueOf(fixYear(originalFromDate.get(Calendar.YEAR))), originalFromDate.get(Calendar.MONTH), originalFromDate.get(Calendar.DAY_OF_MONTH), onDateChanged);


        TextView tv = (TextView) findViewById(android.R.id.title);
        // The dialog may have no title view; the empty catch absorbs the resulting failure.
        try {
            tv.setGravity(Gravity.CENTER);
        } catch (Exception e) {
        }
        if (dateFormat.equals("MM/YY")) {
            LogUtils.d(TAG, "MM/YY");
            // For MM/YY the day column is hidden through reflection: the code finds DatePicker
            // fields named mDayPicker or mDaySpinner and sets the view they hold to GONE.
            Field f[] = fromDatePicker.getClass().getDeclaredFields();
            for (Field field : f) {
                if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner")) {
                    field.setAccessible(true);
                    Object dayPicker = new Object();
                    try {
                        dayPicker = field.get(fromDatePicker);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((View) dayPicker).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the year unchanged; every year passed between strings, Calendars and the picker goes
     * through it.
     */
    private int fixYear(int year) {
        LogUtils.d(TAG, "year");
        return year;
    }

    /**
     * Reads fixed positions: characters 0-1 are the day, 3-4 the month and 6-9 the year, so
     * separators are skipped but not checked. The month is made zero-based for Calendar, so a
     * month field of 12 becomes 11. The time of day stays at the current time.
     */
    private Calendar getDateCalenderFormat(String strDate) {
        LogUtils.d(TAG, "getDateCalenderFormat");
        LogUtils.d(TAG, "strDate=" + strDate);

        Calendar c = Calendar.getInstance();

        int day = Integer.valueOf(strDate.substring(0, 2)).intValue();
        int month = Integer.valueOf(strDate.substring(3, 5)).intValue() - 1;
        int year = Integer.valueOf(fixYear(Integer.valueOf(strDate.substring(6, 10)).intValue()));
        c.set(year, month, day);

        return c;
    }

    /**
     * month is zero-based, as the picker returns it, hence the +1. Day 5 with month index 2 builds
     * "5/3/" plus the year before DateUtils.formatDate reshapes it. DD/MM/YY yields the same
     * four-digit-year string as DD/MM/YYYY, and any other format returns null.
     */
    private String getDateStringFormat(int year, int month, int day) {
        LogUtils.d(TAG, "getDateStringFormat");

        String strDate = null;
        if (dateFormat.equals("DD/MM/YYYY")) {
            strDate = DateUtils.formatDate(day + "/" + (month + 1) + "/" + year, "d/M/yyyy", "dd/MM/yyyy");
        } else if (dateFormat.equals("DD/MM/YY")) {
            strDate = DateUtils.formatDate(day + "/" + (month + 1) + "/" + year, "d/M/yyyy", "dd/MM/yyyy");
        } else if (dateFormat.equals("MM/YY")) {
            strDate = DateUtils.formatDate(month + 1 + "/" + year, "M/yyyy", "MM/yyyy");
        }

        return strDate;
    }

    /**
     * Closes the dialog, which runs the same date capture as onClick.
     */
    public void updateDates() {
        LogUtils.d(TAG, "updateDates");
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        LogUtils.d(TAG, "onClick");
        fromDatePicker.requestFocus();
        this.setFromDate = this.getDateStringFormat(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, fromDatePicker.getYear());
        cal.set(Calendar.MONTH, fromDatePicker.getMonth());
        cal.set(Calendar.DAY_OF_MONTH, fromDatePicker.getDayOfMonth());
        this.selectedDate = cal.getTime();

        LogUtils.d(TAG, "setFromDate=" + setFromDate);
        LogUtils.d(TAG, "selectedDate=" + selectedDate);

        super.dismiss();
    }

    public Date getSelectedDate() {
        LogUtils.d(TAG, "getSelectedDate");
        return this.selectedDate;
    }

    public String getFromDate() {
        LogUtils.d(TAG, "getFromDate");

        return this.setFromDate;
    }

    public String getFormat() {
        LogUtils.d(TAG, "getFormat");
        return this.dateFormat;
    }

    /**
     * These getters read the live picker rather than the captured values.
     */
    public String getDay() {
        return String.valueOf(fromDatePicker.getDayOfMonth());
    }


    public String getMonth() {
        // Converts the picker's zero-based month to the range 1-12.
        return String.valueOf(fromDatePicker.getMonth() + 1);
    }

    public String getYear() {
        return String.valueOf(fromDatePicker.getYear());
    }

}
