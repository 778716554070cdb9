/*
 * Lists a branch schedule's days, one row per BranchSchedule.DaySchedule showing its day and hours
 * texts. The base adapter gets one fixed row layout, a diff callback keyed on the day, and a view
 * holder that copies both fields into two text views on each bind.
 */
package com.branotec.utils.dialog.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.branotec.utils.R
import com.branotec.utils.model.BranchSchedule
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class TechSupportHoursAdapter : BaseRecyclerAdapter<BranchSchedule.DaySchedule, TechSupportHoursAdapter.TechSupportHoursDiffViewHolder, TechSupportHoursAdapter.TechSupportHoursDiff>() {

    override fun getLayoutId(position: Int): Int
    {
        return R.layout.item_tech_support_hours
    }

    override fun getDiffUtilCallback(): TechSupportHoursDiff
    {
        return TechSupportHoursDiff()
    }

    override fun instantiateViewHolder(view: View, position: Int): TechSupportHoursDiffViewHolder
    {
        return TechSupportHoursDiffViewHolder(view)
    }

    class TechSupportHoursDiff : BaseDiffUtil<BranchSchedule.DaySchedule>()
    {
        override fun itemsSame(oldITem: BranchSchedule.DaySchedule, newItem: BranchSchedule.DaySchedule): Boolean
        {
            // Only the day text is compared, so a day whose hours change is still matched to its
            // old row.
            return oldITem.day == newItem.day
        }
    }

    inner class TechSupportHoursDiffViewHolder(itemsView: View) : BaseViewHolder<BranchSchedule.DaySchedule>(itemsView)
    {
        private val mDayText: AppCompatTextView = itemsView.findViewById(R.id.tech_support_hours_day)
        private val mHoursText: AppCompatTextView = itemsView.findViewById(R.id.tech_support_hours_hours)

        override fun bind(data: BranchSchedule.DaySchedule, position: Int)
        {
            // Both fields are written on every bind, so a reused row keeps no text from an earlier
            // day.
            mDayText.text = data.day
            mHoursText.text = data.hours
        }
    }
}
