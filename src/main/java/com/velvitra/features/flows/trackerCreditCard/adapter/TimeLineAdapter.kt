package com.velvitra.features.flows.trackerCreditCard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.databinding.ItemTimeLineBinding
import com.velvitra.helpers.timeLineView.TimeLineModel
import com.velvitra.helpers.timeLineView.TimelineAttributes
import com.velvitra.helpers.timeLineView.TimelineView

/** The rows of a timeline, top to bottom: each stage's text beside its marker. */
class TimeLineAdapter(
    private val mFeedList: List<TimeLineModel>,
    private val mAttributes: TimelineAttributes
) : RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder>() {

    override fun getItemViewType(position: Int): Int =
        TimelineView.getTimeLineViewType(position, itemCount).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeLineViewHolder =
        TimeLineViewHolder(ItemTimeLineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TimeLineViewHolder, position: Int) {
        val item = mFeedList[position]
        holder.binding.textTimelineTitle.text = item.message
        holder.binding.timeline.initLine(
            mAttributes,
            TimelineView.LineType.values()[getItemViewType(position)],
            item.status
        )
    }

    override fun getItemCount() = mFeedList.size

    class TimeLineViewHolder(val binding: ItemTimeLineBinding) : RecyclerView.ViewHolder(binding.root)
}
