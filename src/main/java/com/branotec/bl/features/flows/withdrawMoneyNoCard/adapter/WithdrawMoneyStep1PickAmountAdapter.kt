/*
 * Shows withdrawal amount options as buttons in a list and lets the user select one of them. Each
 * bind styles a button from its option's selected and enabled flags and subscribes a throttled
 * click stream; a click marks that position as the only selected item, refreshes the whole list
 * and reports the position through the callback. All click subscriptions live in one composite
 * tied to the given lifecycle, which is cleared and the callback dropped on destroy.
 */
package com.branotec.bl.features.flows.withdrawMoneyNoCard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.GeneralOption
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WithdrawMoneyStep1PickAmountAdapter(lifecycle: Lifecycle,
                                           private var mAmountPick: ((Int) -> Unit)?)
    : BaseRecyclerAdapter<GeneralOption, BaseViewHolder<GeneralOption>, WithdrawMoneyStep1PickAmountAdapter.WithdrawDiff>(), LifecycleObserver {

    private val mCompositeDisposable: CompositeDisposable

    init {
        // Registering here makes onActivityDestroy run on the owner's ON_DESTROY event.
        lifecycle.addObserver(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_amount_value
    }

    override fun instantiateViewHolder(view: View, position: Int): BaseViewHolder<GeneralOption> {
        return AmountViewHolder(view)
    }

    override fun getDiffUtilCallback(): WithdrawDiff {
        return WithdrawDiff()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every click subscription but leaves the composite reusable; nulling the
        // callback drops the reference to the caller, and the safe call in the click handler makes
        // any later invocation a no-op.
        mCompositeDisposable.clear()
        mAmountPick = null
    }

    inner class WithdrawDiff : BaseDiffUtil<GeneralOption>() {
        /**
         * Items count as the same option when their originalPosition matches, regardless of their
         * text or flags.
         */
        override fun itemsSame(oldItem: GeneralOption, newItem: GeneralOption) = oldItem.originalPosition == newItem.originalPosition
    }

    inner class AmountViewHolder(private val itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {

        private val btn: AppCompatButton = itemsView.findViewById(R.id.amount_select_background)

        private var clickDisposable: Disposable? = null

        override fun bind(data: GeneralOption, position: Int) {

            btn.text = data.text
            btn.contentDescription = itemsView.context?.getString(R.string.accessibility_withdrawal_money_amount) + data.text + if (data.isSelected) StaticDataManager.getStaticText(2851) else StaticDataManager.getStaticText(2852)
            btn.isSelected = data.isSelected
            btn.isEnabled = data.isEnabled

            // Disabled wins over selected: an option that is both selected and disabled gets the
            // accent colour.
            btn.run {
                if (!isEnabled) {
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
                } else if (isSelected) {
                    setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
                } else {
                    setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))
                }
            }

            // Removing the previous subscription also disposes it, so a rebound or recycled holder
            // reacts only with the position from its latest bind.
            clickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(
                    RxView.clicks(itemsView)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {
                                setButtonSelected(position)
                                mAmountPick?.invoke(position)
                            }.also { clickDisposable = it }
            )

        }


        /**
         * Clears every flag, sets one and rebinds all items; with four options and position 2
         * picked, the flags become false, false, true, false and all four rows are redrawn, which
         * also renews their click subscriptions.
         */
        private fun setButtonSelected(position: Int) {
            mItems.forEach { it.isSelected = false }
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }

    }
}
