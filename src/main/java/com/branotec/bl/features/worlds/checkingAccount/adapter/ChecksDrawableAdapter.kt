/*
 * A recycler adapter for check detail rows that picks a row layout for each item. Shimmer and
 * regular rows show a title, content and an optional icon, while rows with an extraInfoList show a
 * title above a nested string list. getItemViewType classifies each item, getLayoutId turns the
 * type into a layout, and getViewHolder turns the same type into a holder. Those two mappings must
 * stay aligned, or findViewById will look for ids that are missing from the inflated layout. Items
 * are diffed by their index field.
 */
package com.branotec.bl.features.worlds.checkingAccount.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.model.ChecksRowItemWithDrawable
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder

class ChecksDrawableAdapter(
    private var listener: (position: Int) -> Unit
) : BaseRecyclerAdapter<ChecksRowItemWithDrawable, BaseViewHolder<ChecksRowItemWithDrawable>,ChecksDrawableAdapter.GeneralDiff>() {

    /**
     * These are the view type codes 0, 1 and 2, returned by getItemViewType and matched in
     * getLayoutId and getViewHolder.
     */
    private var SHIMMER_TYPE = 0
    private val REGULAR_TYPE = 1
    private val EXTRA_TYPE = 2

    override fun getLayoutId(viewType: Int): Int {
        // Shimmer and regular rows share one layout, and only EXTRA_TYPE inflates the nested-list
        // layout.
        return when (viewType) {
            SHIMMER_TYPE -> {
                R.layout.item_general_with_drawable
            }
            EXTRA_TYPE -> {
                R.layout.item_general_with_drawable_extra_list
            }
            else -> {
                R.layout.item_general_with_drawable
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Shimmer takes priority: an item with isShimmer true gets type 0 even when extraInfoList
        // is set. Otherwise any non-null extraInfoList, even an empty one, gives type 2.
        return when {
            mItems[position].isShimmer -> {
                SHIMMER_TYPE
            }
            mItems[position].extraInfoList != null -> {
                EXTRA_TYPE
            }
            else -> {
                REGULAR_TYPE
            }
        }

    }

    /**
     * Both shimmer and regular types get ChecksDrawableHolder, matching their shared layout.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ChecksRowItemWithDrawable> {
        return when (viewType) {
            SHIMMER_TYPE -> ChecksDrawableHolder(view)
            EXTRA_TYPE -> ChecksDrawableExtraListHolder(view)
            else -> ChecksDrawableHolder(view)
        }
    }

    override fun getDiffUtilCallback(): GeneralDiff {
        return GeneralDiff()
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<ChecksRowItemWithDrawable> {
        return getViewHolder(view, viewType)
    }

    inner class ChecksDrawableHolder(itemsView: View) :
        BaseViewHolder<ChecksRowItemWithDrawable>(itemsView) {

        private val key: AppCompatTextView = itemView.findViewById(R.id.item_general_with_drawable_key)
        private val value: AppCompatTextView = itemView.findViewById(R.id.item_general_with_drawable_value)
        private val drawable: AppCompatImageView = itemView.findViewById(R.id.item_general_with_drawable_image)

        override fun bind(data: ChecksRowItemWithDrawable, position: Int) {
            key.text = data.title
            value.text = data.content
            // icon holds a drawable resource id, and any negative value hides the image.
            if (data.icon > -1) {
                drawable.apply {
                    setImageDrawable(ContextCompat.getDrawable(context, data.icon))
                    // VISIBLE is set again because a recycled holder may have been hidden by an
                    // earlier bind.
                    visibility = View.VISIBLE
                }
            } else {
                // GONE rather than INVISIBLE, so the row gives up the image's space.
                drawable.visibility = View.GONE
            }
        }
    }

    inner class ChecksDrawableExtraListHolder(itemsView: View) :
        BaseViewHolder<ChecksRowItemWithDrawable>(itemsView) {

        private val key: AppCompatTextView = itemView.findViewById(R.id.item_general_with_drawable_title)
        private val list: RecyclerView = itemView.findViewById(R.id.item_general_with_drawable_extra_list)

        override fun bind(data: ChecksRowItemWithDrawable, position: Int) {
            key.text = data.title
            // A new child adapter and layout manager are made on every bind, so a recycled holder
            // never shows the previous row's strings.
            val adapter = CheckExtraListAdapter()
            list.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            // If the list is null, the new child adapter stays empty.
            data.extraInfoList?.let {
                adapter.setItems(items = it)
            }
        }
    }

    inner class GeneralDiff : BaseDiffUtil<ChecksRowItemWithDrawable>() {
        override fun itemsSame(
            oldItem: ChecksRowItemWithDrawable,
            newItem: ChecksRowItemWithDrawable
        ): Boolean {
            // Items with the same index count as the same row even if their title or content
            // differ.
            return oldItem.index == newItem.index
        }
    }
}
