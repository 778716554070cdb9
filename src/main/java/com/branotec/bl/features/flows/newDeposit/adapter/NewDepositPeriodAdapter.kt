/*
 * Shows a list of period strings as selectable rows and highlights the row whose index equals
 * mCurrentPeriodPos, which starts at 1. A throttled tap on a row stores that row's position and
 * rebinds every row through notifyDataSetChanged, so only the tapped row appears selected, and
 * then reports the position through chosenPeriod. Row 0 gets a different title and hides its value
 * view. All row click subscriptions live in one adapter-wide CompositeDisposable, and the adapter
 * must be registered as a lifecycle observer so that ON_DESTROY clears them and drops the
 * callback.
 */
package com.branotec.bl.features.flows.newDeposit.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class NewDepositPeriodAdapter(chosenPeriod: ((Int) -> Unit)? = null) : BaseRecyclerAdapter<String, NewDepositPeriodAdapter.NewDepositPeriodViewHolder, NewDepositPeriodAdapter.DepositDiff>(), LifecycleObserver {

    /**
     * Set to null on ON_DESTROY; callers invoke it with ?. so it then does nothing.
     */
    var chosenPeriod: ((Int) -> Unit)? = chosenPeriod
        private set

    inner class NewDepositPeriodViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        private val mDaysTitle = itemView.findViewById<AppCompatTextView>(R.id.item_profile_period)
        private val mDaysPeriod = itemView.findViewById<AppCompatTextView>(R.id.item_profile_period_value)
        private val mImage = itemView.findViewById<LinearLayout>(R.id.period_selector)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: String, position: Int) {

            with(mDaysPeriod) {
                text = data
                // Selection is worked out again at every bind from the shared mCurrentPeriodPos;
                // with the default of 1, only the second row is selected.
                mImage.isSelected = position == mCurrentPeriodPos
            }

            // Row 0 takes static text 95 as its title and hides the value, while every other row
            // takes text 83 and shows the value.
            if (position == 0) {
                mDaysTitle.text = StaticDataManager.getStaticText(95)
                mDaysPeriod.visibility = View.GONE
            } else {
                mDaysTitle.text = StaticDataManager.getStaticText(83)
                mDaysPeriod.visibility = View.VISIBLE
            }

            // Text colors follow the selection state set above: white on the selected row,
            // blue_marine on the others.
            if (mImage.isSelected) {
                mDaysPeriod.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                mDaysTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else {
                mDaysPeriod.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_marine))
                mDaysTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue_marine))
            }

            // Each bind replaces this row's previous subscription; the current one is kept until
            // ON_DESTROY. throttleFirst ignores further taps within BUTTON_DURATION milliseconds.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {

                // The position comes from this bind, and it is stored before notifyDataSetChanged
                // so that every rebound row checks isSelected against the new value.
                mCurrentPeriodPos = position
                notifyDataSetChanged()
                chosenPeriod?.invoke(position)

            }.also { mClickDisposable = it })

        }

    }

    override fun getLayoutId(position: Int) = R.layout.item_deposit_period

    override fun getDiffUtilCallback(): DepositDiff = DepositDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = NewDepositPeriodViewHolder(view)

    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Index of the highlighted row; a new value takes effect only at the next bind.
     */
    var mCurrentPeriodPos = 1

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Disposes every row subscription but leaves the container usable.
        mCompositeDisposable.clear()
        chosenPeriod = null
    }

    inner class DepositDiff : BaseDiffUtil<String>() {

        /**
         * Rows are matched by string equality, so two equal period strings count as the same item.
         */
        override fun itemsSame(oldItem: String, newItem: String) = oldItem == newItem
    }

}
