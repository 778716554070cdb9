/*
 * Renders a branch schedule as rows showing a day and its hours. The overrides hand the shared
 * base adapter the row layout, a holder that fills both text views, and a diff rule that matches
 * rows by day.
 */
package com.branotec.bl.features.flows.contactAfterLogin.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.bl.R
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class BranchOpeningHoursAdapter : BaseRecyclerAdapter<BranchSchedule.DaySchedule, BranchOpeningHoursAdapter.BranchOpeningHoursViewHolder, BranchOpeningHoursAdapter.BranchOpeningHoursDiff>() {

	override fun getLayoutId(viewType: Int) = R.layout.item_branch_opening_hours

	override fun getDiffUtilCallback(): BranchOpeningHoursDiff = BranchOpeningHoursDiff()

	override fun instantiateViewHolder(view: View, viewType: Int): BranchOpeningHoursViewHolder = BranchOpeningHoursViewHolder(view)

	inner class BranchOpeningHoursViewHolder(itemsView: View) : BaseViewHolder<BranchSchedule.DaySchedule>(itemsView) {

		private val mDayText: AppCompatTextView = itemsView.findViewById(R.id.branch_opening_hours_day)
		private val mHoursText: AppCompatTextView = itemsView.findViewById(R.id.branch_opening_hours_hours)

		override fun bind(data: BranchSchedule.DaySchedule, position: Int) {
			// The description goes on the whole row view, not on the day or hours text views.
			itemView.contentDescription = data.contentDescription

			mDayText.text = data.day
			mHoursText.text = data.hours
		}
	}

	class BranchOpeningHoursDiff : BaseDiffUtil<BranchSchedule.DaySchedule>() {
		/**
		 * Rows are matched by day alone, so two entries with the same day count as one item, and
		 * new hours for an existing day count as the same item.
		 */
		override fun itemsSame(oldITem: BranchSchedule.DaySchedule, newItem: BranchSchedule.DaySchedule): Boolean {
			return oldITem.day == newItem.day
		}
	}

}
