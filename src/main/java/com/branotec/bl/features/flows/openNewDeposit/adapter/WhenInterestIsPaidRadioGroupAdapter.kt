/*
 * Shows a list of radio buttons. Each item is a Triple of label text, checked flag and an Int
 * value that is handed back on click. A click calls chosenRadioButton with the adapter position
 * and that Int. The caller can then call toggleRadioButton to flip that row's checked flag and
 * redraw it. Subscriptions live in one shared CompositeDisposable. On ON_DESTROY they are cleared
 * and the callback is dropped.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class WhenInterestIsPaidRadioGroupAdapter(private val lifecycle: Lifecycle,
                                           chosenRadioButton: ((data: Pair<Int, Int>) -> Unit)?
) : BaseRecyclerAdapter<Triple<String, Boolean, Int>, WhenInterestIsPaidRadioGroupAdapter.WhenInterestIsPaidRadioGroupAdapterViewHolder, WhenInterestIsPaidRadioGroupAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * The setter is private, so only onActivityDestroy can null the callback.
     */
    var chosenRadioButton = chosenRadioButton
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    @LayoutRes
    override fun getLayoutId(type: Int): Int = R.layout.item_new_deposit_radio_button
    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): WhenInterestIsPaidRadioGroupAdapterViewHolder =
        WhenInterestIsPaidRadioGroupAdapterViewHolder(view)

    inner class WhenInterestIsPaidRadioGroupAdapterViewHolder(itemsView: View) :
        BaseViewHolder<Triple<String, Boolean, Int>>(itemsView) {

        private val mRadioButton: AppCompatRadioButton = itemsView.findViewById(R.id.new_deposit_button)
        // This holder's current click subscription, kept so that a rebind can drop it.
        private var mClickDisposable: Disposable? = null

        override fun bind(data: Triple<String, Boolean, Int>, position: Int) {

            mRadioButton.text = data.first
            mRadioButton.isChecked = data.second
            // CompositeDisposable.remove also disposes, so the old listener from an earlier bind
            // stops before the new one is added.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            RxView.clicks(mRadioButton)
                .throttleFirst(Constants.BUTTON_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The position is the one captured at bind time. Example: a row bound at 1
                    // with value 3 sends Pair(1, 3).
                    chosenRadioButton?.invoke(Pair(position, data.third))
                }.also {
                    mClickDisposable = it
                    mCompositeDisposable.add(it)
                }
        }
    }
    /**
     * Precondition: position must be a valid index into mItems. Only this row flips, and other
     * rows keep their flags.
     */
    fun toggleRadioButton(position: Int) {
        // Replaces the Triple with a copy whose flag is negated, e.g. (label, false, 3) becomes
        // (label, true, 3).
        mItems[position] = Triple(mItems[position].first, !mItems[position].second, mItems[position].third)
        notifyItemChanged(position)
    }

    class TermDiff : BaseDiffUtil<Triple<String, Boolean, Int>>() {
        override fun itemsSame(oldItem: Triple<String, Boolean, Int>, newItem: Triple<String, Boolean, Int>): Boolean {
            // Items count as the same when their labels match, whatever their flag or value.
            return oldItem.first == newItem.first
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        // After destroy, any click that still arrives finds a null callback and does nothing.
        chosenRadioButton = null
    }
}
