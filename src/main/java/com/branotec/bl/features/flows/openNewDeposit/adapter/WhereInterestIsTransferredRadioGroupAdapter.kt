/*
 * Shows a list of radio buttons built from Triple items of label, checked flag and an Int value.
 * Each click goes to an optional callback as a Pair of the bound position and that Int. Every bind
 * subscribes to throttled clicks on its button and keeps the subscription in one shared
 * CompositeDisposable. The adapter observes the given Lifecycle from construction, and on
 * ON_DESTROY it clears those subscriptions and drops the callback.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View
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
import java.util.concurrent.TimeUnit

class WhereInterestIsTransferredRadioGroupAdapter(private val lifecycle: Lifecycle, chosenRadioButton: ((Pair<Int,Int>) -> Unit)?):
    BaseRecyclerAdapter<Triple<String, Boolean, Int>,
        WhereInterestIsTransferredRadioGroupAdapter.WhereInterestIsTransferredViewHolder,
        WhereInterestIsTransferredRadioGroupAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * The setter is private, so only onActivityDestroy changes it, and it only sets it to null.
     */
    var chosenRadioButton = chosenRadioButton
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Two items count as the same entry when their labels match, even if their checked flag or Int
     * differs.
     */
    class TermDiff : BaseDiffUtil<Triple<String, Boolean, Int>>() {
        override fun itemsSame(
            oldItem: Triple<String, Boolean, Int>,
            newItem: Triple<String, Boolean, Int>
        ): Boolean = oldItem.first == newItem.first
    }

    override fun getLayoutId(position: Int): Int = R.layout.item_new_deposit_radio_button

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = WhereInterestIsTransferredViewHolder(view)

    /**
     * Triple is immutable, so the item is replaced: ("Savings", false, 4) becomes ("Savings",
     * true, 4). Other items keep their flags, so the caller must uncheck any previous choice
     * itself.
     */
    fun toggleRadioButton(position: Int) {
        mItems[position] = Triple( mItems[position].first, !(mItems[position].second), mItems[position].third)
        notifyItemChanged(position)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear() disposes every stored click subscription but leaves the container usable for
        // later adds.
        mCompositeDisposable.clear()
        chosenRadioButton = null
    }


    inner class WhereInterestIsTransferredViewHolder(itemsView: View) : BaseViewHolder<Triple<String, Boolean, Int>>(itemsView) {

        private val mRadioButton: AppCompatRadioButton = itemsView.findViewById(R.id.new_deposit_button)

        override fun bind(data: Triple<String, Boolean, Int>, position: Int) {
            mRadioButton.text = data.first
            mRadioButton.isChecked = data.second

            // Only the first click in each Constants.BUTTON_DURATION millisecond window passes,
            // and repeats inside that window are dropped.
            val disposable = RxView
                .clicks(mRadioButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The safe call means clicks after destroy, when the callback is null, do
                    // nothing.
                    chosenRadioButton?.invoke(Pair(position,data.third))
                }

            mCompositeDisposable.add(disposable)
        }
    }
}
