/*
 * A compound view for entering a date in three text fields (day, month, year) or through a
 * calendar dialog, with a zodiac image shown next to them. Focus-loss listeners pad single digits
 * with a leading zero, text watchers move focus forward once a field holds two characters, and
 * delete key listeners move focus back from an empty field. After each change setZodiac redraws
 * the image from the day and month. getValidDate checks all three fields and returns the date as
 * year-month-day, or an empty string, and the two public flags are built on it and on the raw
 * field text.
 */
package com.branotec.bl.helpers

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.branotec.bl.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerUserManual constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs)
{

	private lateinit var mDateDay: AppCompatEditText
	private lateinit var mDateMonth: AppCompatEditText
	private lateinit var mDateYear: AppCompatEditText
	private lateinit var mCalanderIcon: AppCompatImageView
	private lateinit var mZodiacSign: AppCompatImageView

	/**
	 * When false, setZodiac does nothing, so the image keeps whatever visibility it last had.
	 */
	var mZodiacEnabled = true

	/**
	 * Set just before a focus-loss padding setText so the day watcher skips its jump to the month
	 * field, and cleared by that watcher. Example: typing "5" then leaving gives "05", two
	 * characters, but focus stays where the user put it.
	 */
	private var isDayChangeByFocus: Boolean = false
	private var isMothChangeByFocus: Boolean = false

	val isValidDate: Boolean
		get() = getValidDate().isNotEmpty()

	/**
	 * All three fields are blank; a partly filled date is neither empty nor necessarily valid.
	 */
	val isEmptyDate: Boolean
		get() = mDateDay.text.isNullOrEmpty() && mDateMonth.text.isNullOrEmpty() && mDateYear.text.isNullOrEmpty()

	init
	{
		init(context)
	}

	private fun init(context: Context)
	{

		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val view = inflater.inflate(R.layout.date_picker_user_manual, this, true)

		// In the layout editor the fields are never looked up and no listeners are set, so the
		// lateinit fields stay unassigned there.
		if (isInEditMode) return

		mDateDay = view.findViewById(R.id.date)
		mDateMonth = view.findViewById(R.id.date2)
		mDateYear = view.findViewById(R.id.date3)
		mCalanderIcon = view.findViewById(R.id.strongerWhenBirthDayCalenderIcon)
		mZodiacSign = view.findViewById(R.id.zodiacSign)

		setListener()
	}

	private fun setListener()
	{
		mDateDay.setOnFocusChangeListener { v, hasFocus ->
			if (hasFocus)
				Log.d("focus", "hasFocus") else
			{
				Log.d("focus", "no focus")
				// Only a single character is padded: "7" becomes "07", while an empty field stays
				// empty.
				mDateDay.text?.let {
					if (it.length == 1)
					{
						val numString = mDateDay.text
						isDayChangeByFocus = true
						mDateDay.setText("0$numString")
					}
				}
				// Runs after the padding, because the zodiac needs both day and month at two
				// characters.
				setZodiac()
			}

		}

		mDateMonth.setOnFocusChangeListener { v, hasFocus ->
			if (hasFocus)
				Log.d("focus", "hasFocus") else
			{
				Log.d("focus", "no focus")
				mDateMonth.text?.let {
					if (it.length == 1)
					{
						val numString = mDateMonth.text
						isMothChangeByFocus = true
						mDateMonth.setText("0$numString")
					}
				}
				setZodiac()
			}
		}

		mDateYear.setOnFocusChangeListener { v, hasFocus ->
			if (hasFocus)
				Log.d("focus", "hasFocus") else
			{
				Log.d("focus", "no focus")
				setZodiac()
			}

		}

		// A delete press in an already empty month field sends focus back to the day field with
		// the caret at its end, so deleting carries on there. Returning false still lets the field
		// handle the key itself.
		mDateMonth.setOnKeyListener { v, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_DEL)
			{
				if (mDateMonth.text?.isEmpty() == true)
				{
					mDateDay.requestFocus()
					if ((mDateDay.text?.length ?: 0) > 0)
					{
						mDateDay.text?.let { mDateDay.setSelection(it.length) }
					}

				}
			}
			false
		}

		mDateYear.setOnKeyListener { v, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_DEL)
			{
				if (mDateYear.text?.isEmpty() == true)
				{
					mDateMonth.requestFocus()
					if ((mDateMonth.text?.length ?: 0) > 0)
					{
						mDateMonth.text?.let { mDateMonth.setSelection(it.length) }
					}

				}
			}
			false
		}

		mDateDay.addTextChangedListener(object : TextWatcher
		{
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
			{

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
			{

			}

			override fun afterTextChanged(s: Editable?)
			{
				// Auto-advance happens only for typed input that reaches two characters, not for
				// focus-loss padding.
				if (s?.length == 2 && isDayChangeByFocus.not())
				{
					mDateMonth.requestFocus()
				}
				isDayChangeByFocus = false
				setZodiac()
			}
		}
		)

		mDateMonth.addTextChangedListener(object : TextWatcher
		{
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
			{

			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
			{

			}

			override fun afterTextChanged(s: Editable?)
			{
				if (s?.length == 2 && isMothChangeByFocus.not())
				{
					mDateYear.requestFocus()
				}
				isMothChangeByFocus = false
				setZodiac()
			}
		}
		)

		mDateYear.addTextChangedListener(YearTextWatcher())

		mCalanderIcon.setOnClickListener {
			val cal = Calendar.getInstance()
			// The dialog opens on today's date; the chosen date is zero-padded and written into
			// all three fields.
			val datePickerDialog = DatePickerDialog(context,
					com.branotec.utils.R.style.DatePickerBranotecTheme,
					DatePickerDialog.OnDateSetListener { _, year, month, day ->
						// month is zero-based
						var monthFormatted = (month + 1).toString()
						var dayFormatted = day.toString()
						val yearFormatted = year.toString()
						if (month + 1 < 10)
						{
							monthFormatted = "0$monthFormatted"
						}
						if (day < 10)
						{
							dayFormatted = "0$dayFormatted"
						}

						// Each setText fires that field's watcher, so the two-character day moves
						// focus to month, then month to year, and focus ends in the year field
						// with the caret at its end.
						mDateDay.setText(dayFormatted)
						mDateMonth.setText(monthFormatted)
						mDateYear.setText(yearFormatted)
						mDateYear.text?.let {
							mDateYear.setSelection(it.length)
						}
					},
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH)
			)
			datePickerDialog.show()
		}
	}

	/**
	 * Returns "" for blank or non-numeric text, since toInt throws, and for values outside the
	 * ranges. Text within the ranges is then parsed strictly, so "29-02-2023" throws and also
	 * gives "". On success the fields are rearranged as year-month-day exactly as typed.
	 */
	fun getValidDate(): String
	{
		try
		{
			val day = mDateDay.text.toString().toInt()
			val month = mDateMonth.text.toString().toInt()
			val year = mDateYear.text.toString().toInt()

			if (day in 1..31 && month in 1..12 && year in 999..9999)
			{

				val stringDate = "${mDateDay.text}-${mDateMonth.text}-${mDateYear.text}"
				val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
				// Non-lenient parsing rejects days past the end of the month instead of rolling
				// them into the next month.
				format.isLenient = false
				format.parse(stringDate)
				return "${mDateYear.text}-${mDateMonth.text}-${mDateDay.text}"
			} else
			{
				return ""
			}
		} catch (e: Exception)
		{
			return ""
		}

	}

	private fun setZodiac()
	{
		if (mZodiacEnabled)
		{
			// The image depends only on day and month having exactly two characters each; the year
			// is never consulted.
			if (mDateMonth.text?.length == 2 && mDateDay.text?.length == 2)
			{
				if (getZodiacSign() != -1)
				{
					mZodiacSign.setImageResource(getZodiacSign())
					mZodiacSign.visibility = View.VISIBLE
				} else
				{
					mZodiacSign.visibility = View.INVISIBLE
				}
			} else
			{
				mZodiacSign.visibility = View.INVISIBLE
			}
		}
	}

	/**
	 * Maps month and day to a zodiac drawable through fixed day ranges per month. Example: day
	 * "21", month "03" gives aries. It returns -1 for a day outside the month's ranges, such as 30
	 * in month 2, for a month outside 1 to 12, and for non-numeric text, whose toInt exception is
	 * caught.
	 */
	private fun getZodiacSign(): Int
	{
		try
		{

			// Null text becomes -1, which falls outside every range, so the result is -1.
			val date = mDateDay.text?.toString()?.toInt() ?: -1
			val month = mDateMonth.text?.toString()?.toInt() ?: -1

			return when (month)
			{
				1 ->
				{
					when
					{
						1 <= date && date <= 19 -> R.drawable.ic_capricorn
						20 <= date && date <= 31 -> R.drawable.ic_aquarius
						else -> -1
					}
				}

				2 ->
				{
					when
					{
						1 <= date && date <= 18 -> R.drawable.ic_aquarius
						19 <= date && date <= 29 -> R.drawable.ic_pisces
						else -> -1
					}
				}

				3 ->
				{
					when
					{
						1 <= date && date <= 20 -> R.drawable.ic_pisces
						21 <= date && date <= 31 -> R.drawable.ic_aries
						else -> -1
					}
				}

				4 ->
				{
					when
					{
						1 <= date && date <= 19 -> R.drawable.ic_aries
						20 <= date && date <= 30 -> R.drawable.ic_taurus
						else -> -1
					}
				}

				5 ->
				{
					when
					{
						1 <= date && date <= 20 -> R.drawable.ic_taurus
						21 <= date && date <= 31 -> R.drawable.ic_gemini
						else -> -1
					}
				}

				6 ->
				{
					when
					{
						1 <= date && date <= 21 -> R.drawable.ic_gemini
						22 <= date && date <= 30 -> R.drawable.ic_cancer
						else -> -1
					}
				}

				7 ->
				{
					when
					{
						1 <= date && date <= 22 -> R.drawable.ic_cancer
						23 <= date && date <= 31 -> R.drawable.ic_leo
						else -> -1
					}
				}

				8 ->
				{
					when
					{
						1 <= date && date <= 22 -> R.drawable.ic_leo
						23 <= date && date <= 31 -> R.drawable.ic_virgo
						else -> -1
					}
				}

				9 ->
				{
					when
					{
						1 <= date && date <= 22 -> R.drawable.ic_virgo
						23 <= date && date <= 30 -> R.drawable.ic_libra
						else -> -1
					}
				}

				10 ->
				{
					when
					{
						1 <= date && date <= 22 -> R.drawable.ic_libra
						23 <= date && date <= 31 -> R.drawable.ic_scorpio
						else -> -1
					}
				}

				11 ->
				{
					when
					{
						1 <= date && date <= 21 -> R.drawable.ic_scorpio
						22 <= date && date <= 30 -> R.drawable.ic_sagittarius
						else -> -1
					}
				}

				12 ->
				{
					when
					{
						1 <= date && date <= 21 -> R.drawable.ic_sagittarius
						// Late December and early January both map to capricorn, because that sign
						// spans the year boundary.
						22 <= date && date <= 31 -> R.drawable.ic_capricorn
						else -> -1
					}
				}

				else -> -1

			}
		} catch (e: Exception)
		{
			return -1
		}
	}

	/**
	 * Like the day and month fields, each change of the year updates the zodiac sign.
	 */
	private inner class YearTextWatcher : TextWatcher
	{
		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
		{

		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
		{

		}

		override fun afterTextChanged(s: Editable?)
		{
			setZodiac()
		}
	}
}
