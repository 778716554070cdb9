/*
 * Binds rows of a horizontal bar chart. Each item pairs a month label with an optional SeriesItem,
 * and values from its item2 list drive two animated progress bars. The host supplies a shared
 * scale and the positions of the incomes and outcomes values through setters. These are read only
 * at bind time, so they affect only rows bound afterwards. Each holder's click subscription is
 * kept in one CompositeDisposable, which is cleared when the lifecycle passed to the constructor
 * reaches ON_DESTROY.
 */
package com.branotec.bl.features.personalAssistant.adapter

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.personalAssistant.chartTeaser.HorizontalProgressBarTalvira
import com.branotec.bl.model.response.personalAssistance.SeriesItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PersonalHorizontalBarAdapter(private val lifecycle: Lifecycle) :
    BaseRecyclerAdapter<Pair<String, SeriesItem?>, BaseRecyclerAdapter.BaseViewHolder<Pair<String, SeriesItem?>>, PersonalHorizontalBarAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Shared bar scale; 0 means unset, and each row then scales against its own larger value.
     */
    private var mMaxValue = 0f
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Index into item2 for the incomes bar, and likewise the outcomes index for the second bar; -1
     * leaves that bar unanimated.
     */
    private var mIncomesIndex = -1
    private var mOutcomesIndex = -1

    /**
     * Registering here lets the ON_DESTROY handlers run without the caller wiring the observer.
     */
    init {
        lifecycle.addObserver(this)
    }


    override fun getLayoutId(position: Int): Int {
        return R.layout.personal_assistante_horizontal_bar_teaser_item
    }

    override fun instantiateViewHolder(
        view: View,
        position: Int
    ): BaseRecyclerAdapter.BaseViewHolder<Pair<String, SeriesItem?>> {
        return PersonalHorizontalBarViewHolder(view)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    class TermDiff :
        BaseDiffUtil<Pair<String, SeriesItem?>>() {
        override fun itemsSame(
            oldItem: Pair<String, SeriesItem?>,
            newItem: Pair<String, SeriesItem?>
        ): Boolean {
            // Rows match by label alone, so two entries with the same month text count as the same
            // item.
            return oldItem.first == newItem.first
        }
    }

    /**
     * Inner class, so bind can read the adapter's scale, indexes and shared disposable set.
     */
    inner class PersonalHorizontalBarViewHolder(private var itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<Pair<String, SeriesItem?>>(itemsView) {
        private val mMonthName: AppCompatTextView
        private val mProgressBar1: HorizontalProgressBarTalvira
        private val mProgressBar2: HorizontalProgressBarTalvira
        private var mClickDisposable: Disposable? = null

        init {
            mMonthName = itemsView.findViewById(R.id.talvira_horizontal_bar_month)
            mProgressBar1 = itemsView.findViewById(R.id.talvira_horizontal_progress_bar1)
            mProgressBar2 = itemsView.findViewById(R.id.talvira_horizontal_progress_bar2)
        }

        override fun bind(
            data: Pair<String, SeriesItem?>,
            position: Int
        ) {
            mMonthName.text = data.first
            //change for the first element
            if (position == 0) {
                mProgressBar1.mProgressBar.setProgressTintList(
                    ColorStateList.valueOf(mMonthName.getContext().getResources().getColor(R.color.green_horizontal_bar))
                )

                mProgressBar2.mProgressBar.setProgressTintList(
                    ColorStateList.valueOf(mMonthName.getContext().getResources().getColor(R.color.red_horizontal_bar))
                )
                mMonthName.setTypeface(
                    ResourcesCompat.getFont(
                        mMonthName.getContext(), R.font.font_branotec_regular
                    ) ?: Typeface.DEFAULT
                )
                mMonthName.setTextColor(
                    ContextCompat.getColor(
                        mMonthName.getContext(), R.color.blue_bar_text
                    )
                )
            } else {
                mProgressBar1.mProgressBar.setProgressTintList(
                    ColorStateList.valueOf(mMonthName.getContext().getResources().getColor(R.color.grey_dark_bar))
                )
                mProgressBar2.mProgressBar.setProgressTintList(
                    ColorStateList.valueOf(mMonthName.getContext().getResources().getColor(R.color.progress_bar_grey))
                )
                mMonthName.setTypeface(
                    ResourcesCompat.getFont(
                        mMonthName.getContext(), R.font.font_branotec_light
                    ) ?: Typeface.DEFAULT
                )
                mMonthName.setTextColor(
                    ContextCompat.getColor(
                        mMonthName.getContext(), R.color.blue_marine_light
                    )
                )
            }

            // With no shared scale, the row uses the larger of item2[1] and item2[0]. For example,
            // 120 and 80 give 120. A null series or value counts as 0f, and ties resolve to
            // item2[0].
            var max = mMaxValue
            if (mMaxValue == 0f) {
                max = findMax(
                    data.second?.item2?.get(1)?.value ?: 0f, data.second?.item2?.get(0)?.value ?: 0f
                )
            }

            // A missing series or value animates the bar to 0f against max.
            if (mIncomesIndex != -1) {
                mProgressBar1.startAnim(data.second?.item2?.get(mIncomesIndex)?.value ?: 0f, max)
            }

            if (mOutcomesIndex != -1) {
                mProgressBar2.startAnim(data.second?.item2?.get(mOutcomesIndex)?.value ?: 0f, max)
            }
            // Each bind replaces this holder's previous subscription. Clicks
            // within BUTTON_DURATION ms of an accepted one are dropped, and the subscriber does
            // nothing with them.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val clickDisposable = RxView.clicks(itemsView)
                    .throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                    ).subscribe { }
            // Kept per holder so the next bind can drop this exact subscription from the shared
            // set before adding a new one.
            mClickDisposable = clickDisposable
            mCompositeDisposable.add(clickDisposable)
        }

    }

    /**
     * On equal inputs this returns value2.
     */
    fun findMax(value1: Float, value2: Float): Float {
        return if (value1 > value2) value1 else value2
    }

    fun setMaxValue(maxValue: Float) {
        mMaxValue = maxValue
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {

    }

    fun setIncomesIndex(value: Int) {
        mIncomesIndex = value
    }

    fun setOutcomesIndex(value: Int) {
        mOutcomesIndex = value
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every click subscription still held but leaves the composite usable for
        // later binds.
        mCompositeDisposable.clear()
    }
}
