/*
 * Shows two date pickers for a from/to range and keeps the range in order and within the given
 * bounds while the user changes it. On confirm it stores both dates as dd/MM/yyyy strings. The
 * constructor parses the bounds, then Init wires the button and the picker listeners and starts a
 * one-time scroll. Callers read the result through the getters once the dialog is dismissed.
 */
package com.valvinia.commonbankappservices.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.Calendar;

public class DateRangeDialog extends Dialog implements android.view.View.OnClickListener {

	private DatePicker fromDatePicker;
	private DatePicker toDatePicker;
	private Button btnSetDate;

	
	/**
	 * fixYear adds 2000 to any year below this value.
	 */
	private static final int MIN_YEAR = 2000;
	/**
	 * Range bounds from the constructor; an empty string makes a bound the current date and time.
	 */
	private Calendar minDate, maxDate;
	private String setFromDate;
	private String setToDate;
	
	/**
	 * Stays true until the first down-and-up scroll finishes, and guards the layout listener in
	 * moveScrollView.
	 */
	private boolean firstTime=true;
	private ScrollView dateRangeScrollView;

	public DateRangeDialog(final Context context, String min, String max, String fromDate, String toDate) {
		super(context);
        setCanceledOnTouchOutside(false);
		setContentView(R.layout.custom_date_range_picker);
		this.minDate = getDateCalenderFormat(min);
		this.maxDate = getDateCalenderFormat(max);
		Init(fromDate, toDate);
	}
	
	private void Init(String fromDate, String toDate) {
		btnSetDate = (Button) findViewById(R.id.btnSetDate);
		if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline"))
			btnSetDate.setBackgroundResource(R.drawable.deep_blue_round_rect);
		btnSetDate.setOnClickListener(this);
		 
		fromDatePicker = (DatePicker) findViewById(R.id.dtFromDatePicker);
		toDatePicker = (DatePicker) findViewById(R.id.dtToDatePicker);
		dateRangeScrollView = (ScrollView)findViewById(R.id.dateRangeScrollView);
	  	
		
		
	    Calendar originalFromDate = getDateCalenderFormat(fromDate);
		Calendar originalToDate = getDateCalenderFormat(toDate);

		OnDateChangedListener onFromDateChangedListener = new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				// Calendar.getInstance keeps the current time of day, so before and after compare
				// it too. A pick on maxDate's own day counts as after, because maxDate's Calendar
				// was made earlier, and is set back to that same day.
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				
				Calendar toDate = Calendar.getInstance();
				toDate.set(fixYear((toDatePicker.getYear())),
						toDatePicker.getMonth(),
						toDatePicker.getDayOfMonth());
				// Checks run in order, so a pick past the to date snaps to it even when it is also
				// past maxDate. Otherwise init is called again with the picked values, which keeps
				// this listener attached.
				if (newDate.after(toDate)) {
					view.init(fixYear(toDate.get(Calendar.YEAR)), toDate.get(Calendar.MONTH), toDate.get(Calendar.DATE), this);
				} else if (newDate.after(maxDate)) {
					view.init(fixYear((maxDate.get(Calendar.YEAR))), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE), this);
				} else if (newDate.before(minDate)) {
					view.init(fixYear((minDate.get(Calendar.YEAR))), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE), this);
				} else {
					view.init(year, monthOfYear, dayOfMonth, this);
				}
			}
		};

		OnDateChangedListener onToDateChangedListener = new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				
				Calendar fromDate = Calendar.getInstance();
				fromDate.set(fixYear((fromDatePicker.getYear())),
						fromDatePicker.getMonth(),
						fromDatePicker.getDayOfMonth());
				// Mirrors the from listener: a to date before the from date snaps to the from date
				// first, and the max and min bounds come after.
				if (newDate.before(fromDate)) {
					view.init(fixYear(fromDate.get(Calendar.YEAR)), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DATE), this);
				} else if (newDate.after(maxDate)) {
					view.init(fixYear((maxDate.get(Calendar.YEAR))), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE), this);
				} else if (newDate.before(minDate)) {
					view.init(fixYear((minDate.get(Calendar.YEAR))), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE), this);
				} else {
					view.init(year, monthOfYear, dayOfMonth, this);
				}
			}
		};
		
		fromDatePicker.init(fixYear(originalFromDate.get(Calendar.YEAR)),
				originalFromDate.get(Calendar.MONTH),
				originalFromDate.get(Calendar.DAY_OF_MONTH),
				onFromDateChangedListener);

		toDatePicker.init(fixYear(originalToDate.get(Calendar.YEAR)),
				originalToDate.get(Calendar.MONTH),
				originalToDate.get(Calendar.DAY_OF_MONTH),
				onToDateChangedListener);

		
		
        
		//set title center
		TextView title = (TextView) findViewById(android.R.id.title);
		// Any exception here, such as one from a missing title view, is caught so the dialog still
		// opens; it is logged only when it has a message.
		try {
			if(ResolutionUtils.getScreenSize(getContext().getResources()) == Configuration.SCREENLAYOUT_SIZE_SMALL){
				title.setVisibility(View.GONE);//hide title on small screens
			}else {
				title.setGravity(Gravity.CENTER);
			}
		} catch(Exception e) {
			if(!TextUtils.isEmpty(e.getMessage())){
				LogUtils.e("Init", "title.setGravity Exception: " + e.getMessage());
			}
		}
	
		
        moveScrollView();
	}

	private void moveScrollView() {
		if(firstTime){
	        // Waits for layout so the scroll view has a size; the listener stays registered, and
	        // only firstTime stops it from acting again.
	        dateRangeScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
	        	@Override
	        	public void onGlobalLayout() {
	        	    if(firstTime){
	        	    	dateRangeScrollView.post(new Runnable() {
							
							@Override
							public void run() {
				                // Scrolls down 1000 px, then after 1000 ms scrolls back by the
				                // same amount and clears firstTime.
				                dateRangeScrollView.smoothScrollBy(0, 1000);
				                dateRangeScrollView.postDelayed(new Runnable() {
				                	
									@Override
									public void run() {
										dateRangeScrollView.smoothScrollBy(0, -1000);
		        	    	        	firstTime=false;
									}
								}, 1000);
				        }
	        	    });
	        	} 
			}
	        });
		}
	}

	/**
	 * Example: 21 becomes 2021, while 2021 is returned unchanged.
	 */
	private int fixYear(int year) {
		return year < MIN_YEAR ? year + 2000 : year;
	}


	/**
	 * Parses by fixed positions: characters 0-1 are the day, 3-4 the month and 8-9 the year's last
	 * two digits, so "05/03/2021" gives 5 March 2021 (month index 2). The string needs at least
	 * ten characters, and non-digits at those positions throw NumberFormatException.
	 */
	private Calendar getDateCalenderFormat(String strDate) {
		Calendar newDate = Calendar.getInstance();
		if (!TextUtils.isEmpty(strDate)) {
			int day = Integer.valueOf(strDate.substring(0, 2));
			int month = (Integer.valueOf(strDate.substring(3, 5)) - 1); // (-1) since java starts from 0 to 11
			int year = fixYear(Integer.valueOf(strDate.substring(8, 10)));

			newDate.set(year, month, day);
		}
		return newDate;
	}


	private String getDateStringFormat(int year, int month, int day) {
		// Example: year 2021, month 2 and day 5 build "5/3/2021", which is passed with the
		// patterns d/M/yyyy and dd/MM/yyyy.
		return DateUtils.formatDate(day + "/" + (month + 1) + "/" + year, "d/M/yyyy", "dd/MM/yyyy");
	}


	public void updateDates() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		fromDatePicker.requestFocus();
		// The from and to strings are set only here, so until a confirm the getters return null.
		setFromDate = getDateStringFormat(fromDatePicker.getYear(), fromDatePicker.getMonth(), fromDatePicker.getDayOfMonth());
		setToDate = getDateStringFormat(toDatePicker.getYear(), toDatePicker.getMonth(), toDatePicker.getDayOfMonth());
		dismiss();
	}

	public String getFromDate() {
		return setFromDate;
	}

	public String getToDate() {
		return setToDate;
	}

	public String getFromDateFormatted() {
		return DateUtils.formatDate(setFromDate, "dd/MM/yyyy", "dd/MM/yy");
	}

	public String getToDateFormated() {
		return DateUtils.formatDate(setToDate, "dd/MM/yyyy", "dd/MM/yy");

	}
	
	
	
}
