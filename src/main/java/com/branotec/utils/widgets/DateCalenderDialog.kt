/*
 * Shows a themed date picker, applies range limits and reports the picked date to a callback as a
 * dd.MM.yyyy string. Each show stores the callback in the file-level listener, builds a
 * DatePickerDialog with this object as its OnDateSetListener, sets its limits and shows it.
 * onDateSet writes the date into mCalender and invokes the listener. A dismiss or the observed
 * lifecycle's ON_DESTROY clears the references, and a cancel also runs chancel.
 */
package com.branotec.utils.widgets

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.utils.R
import com.branotec.utils.extenssion.calendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateCalenderDialog(
    lifecycle: Lifecycle?,
    private var chancel: (() -> Unit)? = null
) : DatePickerDialog.OnDateSetListener , LifecycleObserver{

    init {
        lifecycle?.addObserver(this)
    }


    /**
     * onDateSet writes into this calendar, so the next parameterless show opens on the last picked
     * day.
     */
    private val mCalender = calendar
    private var mDpt: DatePickerDialog? = null
    private var onDateSetListener: DatePickerDialog.OnDateSetListener? = null

    fun show(
        context: Context,
        dayOffset: Int = 0,
        hasMinDate: Boolean = false,
        hasMaxDate: Boolean = false,
        minYearBack: Boolean = false,
        minTomorrow: Boolean = false,
        function: ((String) -> Unit)? = null
    ) {
        listener = function
        onDateSetListener = this
        mDpt = DatePickerDialog(
            context,
            R.style.DatePickerBranotecTheme,
            onDateSetListener,
            mCalender[Calendar.YEAR],
            mCalender[Calendar.MONTH],
            mCalender[Calendar.DAY_OF_MONTH])

        // Offsetting a copy leaves mCalender unchanged. For example, a dayOffset of -7 puts the
        // minimum a week earlier, and a dayOffset of 3 caps the maximum three days later.
        val tmp = mCalender.clone() as Calendar
        tmp.add(Calendar.DATE, dayOffset)

        if (dayOffset <= 0) {
            if (minYearBack) {
                val min =
                    calendar.apply { add(Calendar.YEAR, -1) }
                mDpt?.datePicker?.minDate = min.timeInMillis
            } else {
                mDpt?.datePicker?.minDate = tmp.timeInMillis
            }
        } else if (dayOffset > 0) {
            mDpt?.datePicker?.maxDate = tmp.timeInMillis
        }

        // These flags are applied after the offset branch, so they override the limit it set.
        if (hasMinDate) {
            if (minTomorrow) {
                // Adds 86,400,000 ms, which is one day.
                mDpt?.datePicker?.minDate = mCalender.timeInMillis + 1000 * 60 * 60 * 24
            } else {
                mDpt?.datePicker?.minDate = mCalender.timeInMillis
            }
        }

        if (hasMaxDate) {
            mDpt?.datePicker?.maxDate = calendar.timeInMillis
        }

        mDpt?.setOnDismissListener {
            clear()
        }

        // A cancelled dialog is also dismissed, so clear runs after chancel.
        mDpt?.setOnCancelListener {
            chancel?.invoke()
        }

        mDpt?.show()
    }

    fun show(context: Context, minDate: String, minPattern: String, maxDate: String, maxPattern: String, setDate: String, function: ((String) -> Unit)?) {
        listener = function
        onDateSetListener = this
        // setDate is read as yyyyMMdd: the first four characters give the year, the next two give
        // the month minus one for the picker's zero-based months, and the last two give the day.
        // Non-digit text makes toInt throw.
        val year = setDate.dropLast(4).toInt()
        val month = (setDate.drop(4).dropLast(2).toInt()) - 1
        val day = setDate.drop(6).toInt()

        mDpt = DatePickerDialog(
            context,
            R.style.DatePickerBranotecTheme,
            onDateSetListener,
            year,
            month,
            day)
        mDpt?.datePicker?.minDate = convertToMilDate(minDate, minPattern)
        mDpt?.datePicker?.maxDate = convertToMilDate(maxDate, maxPattern)

        mDpt?.setOnDismissListener {
            clear()
        }

        mDpt?.setOnCancelListener {
            chancel?.invoke()
        }

        mDpt?.show()
    }

    fun show(context: Context, minDate: String, minPattern: String, setDate: String, function: ((String) -> Unit)?) {
        listener = function
        onDateSetListener = this
        // Uses the same yyyyMMdd parsing as the overload above, but this overload sets only a
        // minimum date.
        val year = setDate.dropLast(4).toInt()
        val month = (setDate.drop(4).dropLast(2).toInt()) - 1
        val day = setDate.drop(6).toInt()

        mDpt = DatePickerDialog(
            context,
            R.style.DatePickerBranotecTheme,
            onDateSetListener,
            year,
            month,
            day)

        mDpt?.datePicker?.minDate = convertToMilDate(minDate, minPattern)

        mDpt?.setOnDismissListener {
            clear()
        }

        mDpt?.setOnCancelListener {
            chancel?.invoke()
        }

        mDpt?.show()
    }


    /**
     * Returns epoch milliseconds. Text that does not match the pattern makes parse throw a
     * ParseException.
     */
    private fun convertToMilDate(dateStr: String, pattern: String): Long {
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
        val date = simpleDateFormat.parse(dateStr)

        return date.time
    }

    /**
     * The picker's month is zero-based, like Calendar.set, so it is passed on unchanged.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        mCalender.set(year, month, dayOfMonth)
        val date = mCalender.time
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        listener?.invoke(format.format(date))
    }

    /**
     * Clear references
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Runs on dismiss and on ON_DESTROY, so the callback and the dialog are not held after
        // either.
        listener = null
        onDateSetListener = null
        mDpt?.dismiss()
        mDpt = null
    }


}
