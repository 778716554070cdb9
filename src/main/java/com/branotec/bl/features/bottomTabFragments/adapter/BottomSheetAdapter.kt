/*
 * Renders BottomSheetItem rows of two kinds, header rows and selectable rows. The kind is picked
 * per position from isHeader, and the same type number then selects both the layout and the
 * matching view holder. Clicks on selectable rows are throttled and passed to the clientSelection
 * callback. Every click subscription lives in one CompositeDisposable that the adapter owns. The
 * adapter observes the given Lifecycle from construction, and on destroy it drops all
 * subscriptions and the callback, so later clicks reach nothing.
 */
package com.branotec.bl.features.bottomTabFragments.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.bottomTabFragments.BottomSheetItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BottomSheetAdapter(private var lifecycle: Lifecycle, private var clientSelection: ((BottomSheetItem) -> Unit)?)
    : BaseRecyclerAdapter<BottomSheetItem, BaseRecyclerAdapter.BaseViewHolder<BottomSheetItem>, BottomSheetAdapter.TitlesDiff>(), LifecycleObserver {

    /**
     * Shared by every item view holder, which can reach it because the holders are inner classes.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Without this registration clear() would never run on ON_DESTROY, and the click
        // subscriptions would outlive the screen.
        lifecycle.addObserver(this)
    }


    override fun getLayoutId(viewType: Int): Int {
        // Type 1 must match the value from getItemViewType and the holder chosen in getViewHolder,
        // or a header layout would get an item holder.
        return when (viewType) {
            1 -> {
                R.layout.item_bottom_sheet_header
            }
            else -> {
                R.layout.item_bottom_sheet
            }
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<BottomSheetItem> {
        return getViewHolder(view, viewType)
    }


    private fun getViewHolder(view: View, type: Int): BaseViewHolder<BottomSheetItem> {
        return when (type) {
            1 -> {
                BottomSheetHeaderViewHolder(view)
            }
            else -> {
                BottomSheetItemViewHolder(view)
            }
        }
    }

    /**
     * For a list of [header, item], this yields 1 and then 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].isHeader) 1 else 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        // Disposes every row subscription while leaving the composite usable, and nulling the
        // callback turns any click already in flight into a no-op.
        mCompositeDisposable.clear()
        clientSelection = null
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    inner class BottomSheetItemViewHolder(private val itemsView: View) : BaseViewHolder<BottomSheetItem>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.bottom_sheet_name)
        private val mSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.bottom_sheet_message)
        private val mNewTitle = itemsView.findViewById<View>(R.id.bottom_sheet_new_title_image)
        private val mBottomLine = itemsView.findViewById<View>(R.id.bottom_sheet_bottom_line)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: BottomSheetItem, position: Int) {
            mTitle.text = StaticDataManager.getStaticText(data.title)

            // A negative subTitle means the row has no subtitle, and the else branch must set
            // VISIBLE again because a recycled holder may have hidden it.
            if (data.subTitle < 0) {
                mSubTitle.visibility = View.GONE
            } else {
                mSubTitle.text = StaticDataManager.getStaticText(data.subTitle)
                mSubTitle.visibility = View.VISIBLE
            }

            // Only an isNew value of exactly 1 shows the badge.
            if (data.isNew == 1) {
                mNewTitle.visible()
            } else {
                mNewTitle.gone()
            }

            if (data.isBottomLine) {
                mBottomLine.visible()
            } else {
                mBottomLine.gone()
            }

            // Bind runs again when a holder is recycled, so the previous item's subscription is
            // removed and disposed first; otherwise one tap would report the old item too.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val clickDisposable = RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        clientSelection?.invoke(data)
                    }
            mClickDisposable = clickDisposable
            mCompositeDisposable.add(clickDisposable)
        }
    }

    inner class BottomSheetHeaderViewHolder(private val itemsView: View) : BaseViewHolder<BottomSheetItem>(itemsView) {

        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.bottom_sheet_title)

        override fun bind(data: BottomSheetItem, position: Int) {
            mTitle.text = StaticDataManager.getStaticText(data.title)
        }
    }

    inner class TitlesDiff : BaseDiffUtil<BottomSheetItem>() {
        override fun itemsSame(oldItem: BottomSheetItem, newItem: BottomSheetItem): Boolean {
            // Sameness is decided by BottomSheetItem's equals, not by an identifying field.
            return oldItem == newItem
        }
    }
}
