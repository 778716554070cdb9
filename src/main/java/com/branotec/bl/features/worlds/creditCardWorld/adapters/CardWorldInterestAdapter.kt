/*
 * Shows key/value string pairs as rows, one text view each, and reports a tap on a row to an
 * optional listener as that row's position. Each bind subscribes to throttled clicks on the row
 * view. The subscription goes into the adapter-wide composite, and the holder's previous
 * subscription is dropped, so a recycled row keeps one live subscription. clear runs on ON_DESTROY
 * of a lifecycle this adapter is added to as an observer; it disposes every subscription and drops
 * the listener.
 */
package com.branotec.bl.features.worlds.creditCardWorld.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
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

class CardWorldInterestAdapter(
    listener: ((Int) -> Unit)? = null
) : BaseRecyclerAdapter<Pair<String, String>, CardWorldInterestAdapter.InterestViewHolder, CardWorldInterestAdapter.InterestDiff>(),
    LifecycleObserver {

    /**
     * Read when a tap arrives rather than captured at bind time, so once clear sets it to null,
     * later clicks invoke nothing.
     */
    var listener: ((Int) -> Unit)? = listener
        private set

    private val disposables = CompositeDisposable()

    override fun getLayoutId(viewType: Int) = R.layout.item_interest_dialog

    override fun getDiffUtilCallback() = InterestDiff()

    override fun instantiateViewHolder(binding: View, viewType: Int) = InterestViewHolder(binding)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        disposables.clear()
        listener = null
    }

    /**
     * Rows count as the same item when their keys (first) match, so a new value for an existing
     * key is handled as that row changing rather than as a removal plus an insertion.
     */
    inner class InterestDiff : BaseDiffUtil<Pair<String, String>>() {
        override fun itemsSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            return oldItem.first == newItem.first
        }
    }

    inner class InterestViewHolder(private val itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<Pair<String, String>>(itemsView) {

        private val key: AppCompatTextView = itemsView.findViewById(R.id.item_interest_dialog_key)
        private val value: AppCompatTextView = itemsView.findViewById(R.id.item_interest_dialog_value)
        private var clickDisposable: Disposable? = null

        override fun bind(data: Pair<String, String>, position: Int) {
            key.text = data.first
            value.text = data.second
            // remove also disposes the subscription from the last bind, so a recycled holder
            // doesn't fire for its old position as well as the new one.
            clickDisposable?.let { disposables.remove(it) }
            disposables.add(
                RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        listener?.invoke(position)
                    }
                    .also { clickDisposable = it }
            )
        }
    }
}
