/*
 * Shows a branch's day schedules as RecyclerView rows of day and hours. BaseRecyclerAdapter gets
 * the layout, the diff callback and the holders from the overrides. Each holder looks up its two
 * text views once, and bind copies the day and hours strings into them.
 */
package com.dravevex.base.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dravevex.R
import com.dravevex.network.response.base.BranchSchedule
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class TechSupportHoursAdapter :
        BaseRecyclerAdapter<BranchSchedule.DaySchedule, TechSupportHoursAdapter.TechSupportHoursDiffViewHolder, TechSupportHoursAdapter.TechSupportHoursDiff>() {

    override fun getLayoutId(position: Int) = R.layout.item_tech_support_hours

    override fun getDiffUtilCallback() = TechSupportHoursDiff()

    override fun instantiateViewHolder(view: View, position: Int) = TechSupportHoursDiffViewHolder(view)

    class TechSupportHoursDiff : BaseDiffUtil<BranchSchedule.DaySchedule>() {

        // Rows match by day string alone, so a new list whose Monday entry has different hours
        // still pairs it with the old Monday row.
        override fun itemsSame(oldITem: BranchSchedule.DaySchedule, newItem: BranchSchedule.DaySchedule): Boolean =
                oldITem.day == newItem.day

    }

    inner class TechSupportHoursDiffViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<BranchSchedule.DaySchedule>(itemsView) {

        private val mDayText: AppCompatTextView

        private val mHoursText: AppCompatTextView

        override fun bind(data: BranchSchedule.DaySchedule, position: Int) {
            mDayText.text = data.day
            mHoursText.text = data.hours
        }

        /**
         * Both views are found here once per holder, so bind only sets text.
         */
        init {
            with(itemsView) {
                this.also {
                    mDayText = itemsView.findViewById(R.id.tech_support_hours_day)
                    mHoursText = itemsView.findViewById(R.id.tech_support_hours_hours)
                }
            }

        }

    }


}
