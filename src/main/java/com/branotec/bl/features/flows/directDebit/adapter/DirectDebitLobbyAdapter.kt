/*
 * Shows direct debit entries as list rows and reports taps back through the nullable `click`
 * callback as a `ClickFlow` value paired with the tapped `DirectDebitItem`. The base adapter
 * inflates `item_direct_debit_lobby` for every row and hands the view to
 * `DirectDebitLobbyViewHolder`, whose `bind` fills the texts, the amount and an optional bottom
 * bar of up to two buttons. Row click subscriptions from every bind collect in one shared
 * `CompositeDisposable`. On `ON_DESTROY`, `onActivityDestroy` clears those subscriptions and drops
 * the callback.
 */
package com.branotec.bl.features.flows.directDebit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.DirectDebitItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale
import java.util.concurrent.TimeUnit

class DirectDebitLobbyAdapter(val lifecycle: Lifecycle, var click: ((ClickFlow, DirectDebitItem) -> Unit)?) : BaseRecyclerAdapter<DirectDebitItem, DirectDebitLobbyAdapter.DirectDebitLobbyViewHolder, DirectDebitLobbyAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holds the throttled row click subscriptions of all view holders; it is emptied only in
     * `onActivityDestroy`.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_direct_debit_lobby
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(viewItem: View, viewType: Int): DirectDebitLobbyViewHolder {
        return DirectDebitLobbyViewHolder(viewItem)
    }

    /**
     * Runs only if this adapter has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // `clear` disposes every row click subscription but leaves the container usable for later
        // binds.
        mCompositeDisposable.clear()
        // Nulling the callback makes any click that still arrives, including the bottom bar
        // lambdas, invoke nothing, because every call site uses `click?.invoke`.
        click = null
    }

    class TermDiff : BaseDiffUtil<DirectDebitItem>() {
        override fun itemsSame(oldITem: DirectDebitItem, newItem: DirectDebitItem): Boolean {
            return false
        }
    }

    /**
     * Being an inner class gives it access to the adapter's `lifecycle`, `click` and shared
     * disposable container.
     */
    inner class DirectDebitLobbyViewHolder(itemsView: View) : BaseViewHolder<DirectDebitItem>(itemsView) {

        private val mComment: AppCompatTextView = itemsView.findViewById(R.id.direct_debit_lobby_item_comment)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.direct_debit_lobby_item_title)
        private val mInfo: AppCompatTextView = itemsView.findViewById(R.id.direct_debit_lobby_item_info)
        private val mDateTitle: AppCompatTextView = itemsView.findViewById(R.id.direct_debit_lobby_item_date_title)
        private val mAmount: AppCompatTextView = itemsView.findViewById(R.id.direct_debit_lobby_item_amount)
        private val mBottomBarView: BottomBarView = itemsView.findViewById(R.id.direct_debit_lobby_item_bottom_view)

        /**
         * Fields that are null are skipped rather than cleared, so a recycled view keeps the text
         * or color from its earlier binding. The one exception is the comment, which is hidden
         * instead.
         */
        override fun bind(data: DirectDebitItem, position: Int) {
            data.run {
                comment?.run {
                    mComment.text = this
                    // `true` paints the comment in `colorAccent` and `false` in `red_view`. When
                    // the flag is null, the current text color is kept.
                    isCommentGrey?.run {
                        this@DirectDebitLobbyViewHolder.mComment.setTextColor(
                                if (this) ContextCompat.getColor(this@DirectDebitLobbyViewHolder.mComment.context, R.color.colorAccent)
                                else ContextCompat.getColor(this@DirectDebitLobbyViewHolder.mComment.context, R.color.red_view)
                        )
                    }
                    this@DirectDebitLobbyViewHolder.mComment.visible()
                } ?: this@DirectDebitLobbyViewHolder.mComment.gone()

                dateSubTitle?.run { this@DirectDebitLobbyViewHolder.mDateTitle.text = this }
                title?.run { this@DirectDebitLobbyViewHolder.mTitle.text = this }
                amount?.run {
                    val nisChar = this@DirectDebitLobbyViewHolder.mAmount.context.getString(R.string.nis_symbol)
                    // The amount goes through `toFloat` and is formatted with US grouping and two
                    // decimals, so 1234.5 becomes "1,234.50" whatever the device locale is.
                    val amount = String.format(Locale.US, "%,.2f", this.toFloat())
                    // The shekel symbol is passed as a prefix together with the formatted number
                    // and a 0.7 factor.
                    this@DirectDebitLobbyViewHolder.mAmount.formatPrefixAndDecimalPoint(nisChar, amount, 0.7f)
                }
                info?.run { this@DirectDebitLobbyViewHolder.mInfo.text = this }
                // `throttleFirst` lets through only the first tap in each `BUTTON_DURATION`
                // millisecond window. That tap reports `INFO_CLICK` with the bound item. The
                // subscription is added on every bind and is released only by the adapter-wide
                // clear.
                mCompositeDisposable.add(RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe { click?.invoke(ClickFlow.INFO_CLICK, data) })

                var leftBottomConfig: BottomButtonConfig? = null
                var rightBottomConfig: BottomButtonConfig? = null
                // A button config is built only when its label is present. Both sides use the same
                // style, size and `NEXT` action, and differ only in text and in the `ClickFlow`
                // they report.
                buttonLeft?.run {
                    leftBottomConfig = BottomButtonConfig.Builder()
                            .setText(buttonLeft)
                            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                            .setStyle(R.style.FlowPreviousEnabledButton)
                            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                            .build()
                    // The click lambda reads `click` at tap time, so it sees the null set by
                    // `onActivityDestroy`.
                    mBottomBarView.mLeftClicked = {
                        click?.invoke(ClickFlow.LEFT_CLICK, data)
                    }
                }
                buttonRight?.run {
                    rightBottomConfig = BottomButtonConfig.Builder()
                            .setText(buttonRight)
                            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                            .setStyle(R.style.FlowPreviousEnabledButton)
                            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                            .build()
                    mBottomBarView.mRightClicked = {
                        click?.invoke(ClickFlow.RIGHT_CLICK, data)
                    }
                }

                // A single button takes half the width on its own side; two buttons share the full width
                if (rightBottomConfig == null && leftBottomConfig != null) {
                    mBottomBarView.setBottomConfig(BottomConfig(leftBottomConfig, null))
                    mBottomBarView.visible()
                    // `as?` gives null when the bar is not in a `ConstraintLayout`; the width and
                    // bias then stay as they were.
                    val params = mBottomBarView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.run {
                        matchConstraintPercentWidth = 0.5f
                        // A bias of 0.0 pins the half-width bar to its left constraint, and 1.0 in
                        // the other branch pins it to the right.
                        horizontalBias = 0.0f
                    }
                } else if (leftBottomConfig == null && rightBottomConfig != null) {
                    mBottomBarView.setBottomConfig(BottomConfig(null, rightBottomConfig))
                    mBottomBarView.visible()
                    val params = mBottomBarView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.run {
                        matchConstraintPercentWidth = 0.5f
                        horizontalBias = 1.0f
                    }
                } else if (leftBottomConfig == null && rightBottomConfig == null) {
                    mBottomBarView.gone()
                } else {
                    mBottomBarView.setBottomConfig(BottomConfig(leftBottomConfig, rightBottomConfig))
                    mBottomBarView.visible()
                    val params = mBottomBarView.layoutParams as? ConstraintLayout.LayoutParams
                    params?.run {
                        // With a full width the 0.5 bias has no visible effect; it resets the
                        // value left over from a one-button binding.
                        matchConstraintPercentWidth = 1.0f
                        horizontalBias = 0.5f
                    }
                }
                // `LifecycleRegistry` ignores an observer that is already registered, so rebinding
                // the same holder does not register the bar twice.
                lifecycle.addObserver(mBottomBarView)
            }
        }
    }

}
