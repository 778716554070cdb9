/*
 * Turns a BranchDataResponse's opening-hours list into one DaySchedule row per entry and shows the
 * rows in a recycler list, reusing the diff callback of BranchOpeningHoursAdapter. setItems picks
 * one of three text formats per day from the branch's afternoon and today flags, and builds both
 * the visible hours text and a spoken sentence. bind only copies the day, the hours and that
 * sentence into the row.
 */
package com.branotec.bl.features.flows.checksOrder.adapters

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.features.flows.contactAfterLogin.adapter.BranchOpeningHoursAdapter.BranchOpeningHoursDiff
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.utils.model.BranchSchedule.DaySchedule
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class TimelineAdapter(private val disposables: CompositeDisposable) :
		BaseRecyclerAdapter<DaySchedule, TimelineAdapter.TimeLineHolder, BranchOpeningHoursDiff>() {

	override fun getLayoutId(type: Int): Int {
		return R.layout.item_timeline_days
	}

	override fun getDiffUtilCallback(): BranchOpeningHoursDiff {
		return BranchOpeningHoursDiff()
	}

	override fun instantiateViewHolder(itemView: View, type: Int): TimeLineHolder {
		return TimeLineHolder(itemView)
	}

	inner class TimeLineHolder(private val itemsView: View) :
			BaseViewHolder<DaySchedule>(itemsView) {
		private val mDayText: AppCompatTextView = itemsView.findViewById(R.id.time_line_day)
		private val mHoursText: AppCompatTextView =
				itemsView.findViewById(R.id.time_line_hours)

		override fun bind(data: DaySchedule, position: Int) {
			mDayText.text = data.day
			mHoursText.text = data.hours
			// The spoken sentence is set on the whole row, so a screen reader reads the full day
			// description instead of the two separate text views.
			itemsView.contentDescription = data.contentDescription
		}
	}

	/**
	 * Wraps the base setItems: it builds the DaySchedule list from the response, then passes it to
	 * the superclass.
	 */
	fun setItems(branchDataResponse: BranchDataResponse, context: Context) {
		val listDaySchedule = arrayListOf<DaySchedule>()
		branchDataResponse.branchOpeningHoursList.forEach {
			// The afternoon flag is tested first, so a day with both flags at 1 gets the split
			// format. Example: morning 08:30 to 13:00 and afternoon 16:00 to 18:00 give "08:30
			// <till>  13:00 <afternoon status> 16:00  <till>  18:00". A null flag, or any value
			// other than 1, falls through to the next branch.
			if (it.indBranchIsOpenAfternoon != null && 1 == it.indBranchIsOpenAfternoon) {
				val accessibility =
						"${context.getString(R.string.accessibility_day)} " +
								"${it.weekDay} " +
								"${context.getString(R.string.accessibility_open_from_day)}  " +
								"${it.morningOpeningHours}  " +
								"${context.getString(R.string.accessibility_open_from_till)}  " +
								"${it.morningClosingHours} " +
								context.getString(R.string.accessibility_open_from_day_and) + " " +
								"${it.afternoonOpeningHours}  " +
								"${context.getString(R.string.accessibility_open_from_till)}  " +
								"${it.afternoonClosingHours}"

				listDaySchedule.add(
						DaySchedule(
								day = it.weekDay
										?: "",
								hours = "${it.morningOpeningHours}" +
										"  ${context.getString(R.string.accessibility_open_from_till)}  " +
										"${it.morningClosingHours}" +
										" ${it.branchStatusAfternoonDesc} " +
										"${it.afternoonOpeningHours}" +
										"  ${context.getString(R.string.accessibility_open_from_till)}  " +
										"${it.afternoonClosingHours}",

								contentDescription = accessibility
						)
				)

			} else if (it.indBranchIsOpenToday != null && 1 == it.indBranchIsOpenToday) {
				val accessibility =
						"${context.getString(R.string.accessibility_day)} " +
								"${it.weekDay} " +
								"${context.getString(R.string.accessibility_open_from_day)} " +
								"${it.morningOpeningHours} " +
								"${context.getString(R.string.accessibility_open_from_till)} " +
								"${it.morningClosingHours}"

				listDaySchedule.add(
						DaySchedule(
								day = it.weekDay
										?: "",
								hours = "${it.morningOpeningHours}" +
										"  ${context.getString(R.string.accessibility_open_from_till)}  " +
										"${it.morningClosingHours}",
								contentDescription = accessibility
						)
				)

			} else {
				val accessibility =
						"${context.getString(R.string.accessibility_day)} " +
								"${it.weekDay} " + "${it.branchStatusTodayDesc}"
				listDaySchedule.add(
						DaySchedule(
								day = it.weekDay
										?: "",
								hours = "${it.branchStatusTodayDesc}",
								contentDescription = accessibility)
				)
			}
		}
		// An empty result leaves the previously shown rows unchanged instead of clearing the list.
		if (listDaySchedule.isNotEmpty()) {
			super.setItems(listDaySchedule)
		}
	}
}
