/*
 * Shows a list of months as (label, code) pairs, marking the row at currentPosition with a regular
 * font and a visible check image, and the other rows with a light font and a hidden check.
 * Clicking a row makes it the current one, redraws every row, and after a 500 ms delay on the main
 * thread passes the position, label and code to the newPosition callback. The click and delay
 * subscriptions share one CompositeDisposable, which is cleared on ON_DESTROY of the observed
 * lifecycle.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MonthPickerAdapter(private val lifecycle: Lifecycle, var currentPosition : Int, newPosition : ((position: Int, MonthName : String ,monthCode : String) -> Unit)?) :
        BaseRecyclerAdapter<Pair<String, String>, MonthPickerAdapter.MonthViewHolder, MonthPickerAdapter.MonthPickerDiff>(), LifecycleObserver {

    var newPosition = newPosition
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        // This registration is what lets onActivityDestroy run at all.
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_month_picker

    override fun getDiffUtilCallback(): MonthPickerDiff = MonthPickerDiff()

    override fun instantiateViewHolder(itemView: View, viewType: Int): MonthViewHolder = MonthViewHolder(itemView)

    inner class MonthPickerDiff : BaseDiffUtil<Pair<String, String>>() {
        override fun itemsSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            val item1 = oldItem
            val item2 = newItem
            // Rows count as the same item when their labels match; the code in second is not
            // compared.
            return item1.first == item2.first
        }
    }

    inner class MonthViewHolder(private val itemsView: View) : BaseViewHolder<Pair<String, String>>(itemsView) {

        private var mTitle: AppCompatTextView = itemView.findViewById(R.id.month_title)
        private val mImage: AppCompatImageView = itemView.findViewById(R.id.month_check)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: Pair<String, String>, position: Int) {
            mTitle.text = data.first
            // currentPosition is shared by every holder, so only one row shows the check at a
            // time.
            if (position == currentPosition) {
                changeItemFont(R.font.font_branotec_regular, true)
            } else {
                changeItemFont(R.font.font_branotec_light, false)
            }

            // Recycled holders are bound again, and removing disposes the old click subscription,
            // so each row keeps one listener.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = RxView.clicks(itemView).subscribe {
                // position is the value captured at bind time; notifyDataSetChanged rebinds all
                // rows so the previous selection loses its check.
                currentPosition = position
                    notifyDataSetChanged()
                    mCompositeDisposable.add(Single.just("")
                        .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                            newPosition?.invoke(position,data.first,data.second)
                        })
            }
            mCompositeDisposable.add(mClickDisposable!!)
        }

        private fun changeItemFont(@FontRes font: Int, isBold: Boolean) {
            mTitle.typeface = ResourcesCompat.getFont(mTitle.context, font)
            if (isBold) {
                mImage.visibility = View.VISIBLE
            } else {
                mImage.visibility = View.INVISIBLE
            }
        }
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        newPosition = null
        // Clearing disposes any pending 500 ms delays, so the callback cannot fire after destroy.
        mCompositeDisposable.clear()
    }
}
