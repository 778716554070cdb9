/*
 * Binds card transaction items to rows with an icon, a title, two subtitles, and optional
 * interest, benefits and description texts. A tap on the interest text is reported to click as
 * RIGHT_CLICK and a tap on the benefits text as LEFT_CLICK; both are throttled and carry the bound
 * item. Each holder keeps its click subscriptions in its own composite, which sits inside the
 * adapter's composite. This lets one bind replace a holder's subscriptions, while ON_DESTROY of
 * the lifecycle, observed from construction, disposes every holder's subscriptions at once and
 * drops click.
 */
package com.branotec.bl.features.worlds.creditCardWorld.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.creditCardWorld.CardWorldTransactionItem
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CardWorldTransactionAdapter(private val lifecycle: Lifecycle, click: ((item: CardWorldTransactionItem?, flow: ClickFlow?) -> Unit)?) :
    BaseRecyclerAdapter<CardWorldTransactionItem, BaseRecyclerAdapter.BaseViewHolder<CardWorldTransactionItem>, CardWorldTransactionAdapter.TermDiff>(), LifecycleObserver {

    var click: ((item: CardWorldTransactionItem?, flow: ClickFlow?) -> Unit)? = click
        private set

    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_card_world_transaction

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(binding: View, viewType: Int): BaseViewHolder<CardWorldTransactionItem> = CardWorldViewHolder(binding)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }

    /**
     * Items are matched by pos, so two items with the same pos count as one row across an update,
     * whatever their other fields hold.
     */
    class TermDiff : BaseDiffUtil<CardWorldTransactionItem>() {
        override fun itemsSame(oldItem: CardWorldTransactionItem, newItem: CardWorldTransactionItem): Boolean {
            return oldItem.pos == newItem.pos
        }
    }

    inner class CardWorldViewHolder(itemsView: View) : BaseViewHolder<CardWorldTransactionItem>(itemsView) {

        private val cardIconTextView: AppCompatImageView = itemsView.findViewById(R.id.card_world_card_transaction_icon)
        private val titleTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_title)
        private val subTitleTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_sub_title)
        private val extraSubTitleTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_extra_sub_title)
        private val allInterestTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_interest)
        private val benefitsTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_benefits)
        private val descTextView: AppCompatTextView = itemsView.findViewById(R.id.card_world_card_transaction_description)
        /**
         * Added to the adapter composite when the holder is created. Once onActivityDestroy clears
         * that composite, this one is disposed. RxJava disposes anything added to a disposed
         * composite straight away, so later binds get no live clicks.
         */
        private val clickDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: CardWorldTransactionItem, position: Int) {
            // Drops the subscriptions of the previous bind. Without this, a recycled holder would
            // keep firing with its old item alongside the new one.
            clickDisposables.clear()

            // cardIcon is turned into a drawable resource id. When it is null, the image is
            // cleared.
            data.cardIcon?.toInt()?.let { cardIconTextView.setImageResource(it) } ?: cardIconTextView.setImageDrawable(null)

            titleTextView.text = data.title
            // A null subTitle clears the view's text, like extraSubTitle below, which is always
            // assigned.
            data.subTitle?.let {
                subTitleTextView.text = it
            } ?: run { subTitleTextView.text = null }
            extraSubTitleTextView.text = data.extraSubTitle

            // A null field hides its view and adds no subscription, so each bind adds zero, one or
            // two click subscriptions.
            if (data.interest == null) {
                allInterestTextView.invisible()
            } else {
                allInterestTextView.text = data.interest
                allInterestTextView.visible()
                // throttleFirst passes the first tap and ignores the rest for BUTTON_DURATION
                // milliseconds. With a duration of D, a double tap within D ms gives one callback.
                clickDisposables.add(
                    RxView.clicks(allInterestTextView)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.RIGHT_CLICK)
                        })
            }

            if (data.benefits == null) {
                benefitsTextView.invisible()
            } else {
                benefitsTextView.text = data.benefits
                benefitsTextView.visible()
                clickDisposables.add(
                    RxView.clicks(benefitsTextView)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.LEFT_CLICK)
                        })
            }

            // The description has no click handling; it is only shown or hidden.
            if (data.description == null) {
                descTextView.invisible()
            } else {
                descTextView.text = data.description
                descTextView.visible()
            }
        }
    }
}
